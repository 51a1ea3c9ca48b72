/*
 * Holds the context, map, zoom, zoom range, visibility flag and marker list that every overlay
 * subclass shares. Overlays start hidden, with zoom 16 and a zoom range of 1 to 99; subclasses
 * switch drawing on and off through setVisible and their own applyVisibility.
 */
package app.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;

public abstract class MapOverlay {
   private final Context context;
   private final GoogleMap map;
   private float zoom;
   private boolean visible;
   /**
    * Subclasses add their map markers here and remove them from it; the list is created once and
    * never replaced.
    */
   private final ArrayList<Marker> markers;
   private float[] zoomRange;

   protected final Context getContext() {
      return this.context;
   }

   protected final GoogleMap getMap() {
      return this.map;
   }

   protected final ArrayList<Marker> getMarkers() {
      return this.markers;
   }

   protected final float[] getZoomRange() {
      return this.zoomRange;
   }

   protected final float getZoom() {
      return this.zoom;
   }

   protected final void setZoom(float zoom) {
      this.zoom = zoom;
   }

   public final boolean isVisible() {
      return this.visible;
   }

   public final void setVisible(boolean visible) {
      this.visible = visible;
   }

   public MapOverlay(Context context, GoogleMap map, String layerName) {
      this.context = context;
      this.map = map;
      this.zoom = 16.0F;
      this.markers = new ArrayList<>();
      this.zoomRange = new float[]{1.0F, 99.0F};
   }
}
