/*
 * Keeps one circle on a Google map, built from a triple of longitude, latitude and radius, and
 * redraws it whenever the centre, radius or visibility changes. Every draw goes through refresh,
 * which removes the current circle before adding a new one, so at most one circle from this
 * overlay is on the map at a time.
 */
package app.map;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CircleOverlay extends MapOverlay {
   private Circle circle;
   private final int fillColor;
   private final int strokeColor;
   private final int strokeWidth;
   private Triple<Double, Double, Double> circleData;

   static {
      new CircleOverlay.ConstructorMarker(null);
   }

   private void addCircle() {
      // circleData holds longitude in slot first, latitude in slot second and the radius in metres
      // in slot third.
      LatLng centre = new LatLng(this.circleData.getSecond(), this.circleData.getFirst());
      CircleOptions circleOptions = (new CircleOptions()).center(centre).radius(this.circleData.getThird()).strokeColor(this.strokeColor).strokeWidth((float) this.strokeWidth).fillColor(this.fillColor);
      this.circle = this.getMap().addCircle(circleOptions);
   }

   /**
    * Removes the drawn circle if there is one; before the first draw the field is null and nothing
    * happens.
    */
   protected void removeCircle() {
      Circle current = this.circle;
      if (current != null) {
         current.remove();
      }
   }

   public final void setCenter(Pair<Double, Double> value) {
      // This takes the pair's first and second into slots first and second, read as longitude
      // and latitude.
      this.circleData = new Triple<>(value.getFirst(), value.getSecond(), this.circleData.getThird());
      if (this.isVisible()) {
         this.refresh();
      } else {
         this.removeCircle();
      }
   }

   /**
    * Stores the new radius in slot third. No redraw happens while the overlay is hidden; the
    * stored radius is used by the next refresh.
    */
   public final void setRadius(double value) {
      this.circleData = new Triple<>(this.circleData.getFirst(), this.circleData.getSecond(), value);
      if (this.isVisible()) {
         this.refresh();
      }
   }

   public void applyVisibility(boolean visible) {
      this.setVisible(visible);
      if (this.isVisible()) {
         this.refresh();
      } else {
         this.removeCircle();
      }
   }

   protected void refresh() {
      this.removeCircle();
      this.addCircle();
   }

   /**
    * The overlay starts hidden, as set by MapOverlay, so nothing is drawn until
    * applyVisibility(true), or a setter called on a visible overlay, runs refresh.
    */
   public CircleOverlay(Context context, GoogleMap map, Triple<Double, Double, Double> circleData) {
      super(context, map, "CircleOverlay");
      this.circleData = circleData;
      this.fillColor = Color.parseColor("#55fb1701");
      this.strokeColor = Color.parseColor("#ffFF0000");
      this.strokeWidth = 2;
      new Pair<>(this.circleData.getFirst(), this.circleData.getSecond());
   }

   public static final class ConstructorMarker {
      private ConstructorMarker() {
      }

      public ConstructorMarker(DefaultConstructorMarker marker) {
         this();
      }
   }
}
