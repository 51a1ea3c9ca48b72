/*
 * Draws traffic camera markers on a Google map and shows or hides them as the map's zoom moves
 * into and out of the overlay's zoom range. When the map camera comes to rest, onCameraIdle stores
 * the zoom. If the in-range result differs from the current visibility, it calls applyVisibility,
 * which either rebuilds the markers through refresh (clearMarkers, then addMarkers) or clears
 * them. Markers placed here are kept in the list inherited from MapOverlay, so they can later be
 * removed from the map.
 */
package app.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.TrafficCamera;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CameraOverlay extends MapOverlay implements GoogleMap.OnCameraIdleListener {
   /**
    * When false, onCameraIdle never changes visibility, whatever the zoom.
    */
   private boolean trackCamera = true;
   private List<TrafficCamera> cameras = new ArrayList<>();

   static {
      new CameraOverlay.ConstructorMarker(null);
   }

   /**
    * Places one marker for each camera whose position lies inside computeBounds. Each marker uses
    * a bitmap scaled to 24 dp square and is centred on the point by the 0.5 anchors.
    */
   private void addMarkers() {
      // Returning early keeps computeBounds from being reached with no cameras, where it gives
      // null and bounds.contains could not be called.
      if (this.cameras.isEmpty()) {
         return;
      }

      int size = this.cameras.size();
      for (int index = 0; index < size; ++index) {
         TrafficCamera camera = this.cameras.get(index);
         LatLng position = new LatLng(camera.getLatitude(), camera.getLongitude());
         LatLngBounds bounds = this.computeBounds();
         if (bounds.contains(position)) {
            Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.ic_traffic_camera);
            MarkerOptions options = (new MarkerOptions()).position(position).anchor(0.5F, 0.5F).title(camera.getLabel());
            AppUtils.Companion utils = AppUtils.Companion;
            Marker marker = this.getMap().addMarker(options.icon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bitmap, utils.dpToPx(this.getContext(), 24), utils.dpToPx(this.getContext(), 24), false))));
            if (marker != null) {
               // The camera ID is stored as the marker's tag, so code holding the marker can read
               // it back with getTag.
               marker.setTag(camera.getCameraID());
            }

            if (marker != null) {
               this.getMarkers().add(marker);
            }
         }
      }
   }

   /**
    * Builds the smallest bounds that contain every camera position. It returns null for an empty
    * list, because LatLngBounds.Builder.build throws when nothing has been included.
    */
   public LatLngBounds computeBounds() {
      LatLngBounds.Builder builder = LatLngBounds.builder();
      int size = this.cameras.size();

      for (int index = 0; index < size; ++index) {
         TrafficCamera camera = this.cameras.get(index);
         builder.include(new LatLng(camera.getLatitude(), camera.getLongitude()));
      }

      return !this.cameras.isEmpty() ? builder.build() : null;
   }

   /**
    * Removes each tracked marker from the map before emptying the list, so the list and the map
    * stay in step; an empty list does nothing.
    */
   protected void clearMarkers() {
      int size = this.getMarkers().size();

      for (int index = 0; index < size; ++index) {
         this.getMarkers().get(index).remove();
      }

      this.getMarkers().clear();
   }

   @Override
   public void onCameraIdle() {
      CameraPosition position = this.getMap().getCameraPosition();
      LatLngBounds visibleBounds = this.getMap().getProjection().getVisibleRegion().latLngBounds;
      this.onBoundsChanged(visibleBounds);
      this.setZoom(position.zoom);
      float zoom = this.getZoom();
      float[] zoomRange = this.getZoomRange();
      boolean inRange = false;
      // Both ends are inclusive: with the default range of 1 to 99, zoom 1.0 and zoom 99.0 count
      // as in range, while zoom 0.5 does not.
      if (zoom >= zoomRange[0] && this.getZoom() <= this.getZoomRange()[1]) {
         inRange = true;
      }

      // Comparing against the current visibility means repeated idle events in the same state
      // cause no redraw; markers are rebuilt or cleared only when the state changes.
      if (this.trackCamera && this.isVisible() != inRange) {
         this.applyVisibility(inRange);
      }
   }

   /**
    * Empty hook, called with the visible region on every idle event before the zoom is checked.
    */
   public void onBoundsChanged(LatLngBounds bounds) {
   }

   public void applyVisibility(boolean visible) {
      this.setVisible(visible);
      if (this.isVisible()) {
         this.refresh();
      } else {
         this.clearMarkers();
      }
   }

   protected void refresh() {
      this.clearMarkers();
      this.addMarkers();
   }

   protected CameraOverlay() {
      super(null, null, null);
   }

   public static final class ConstructorMarker {
      private ConstructorMarker() {
      }

      public ConstructorMarker(DefaultConstructorMarker marker) {
         this();
      }
   }
}
