package app.map;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import n3.i_2;
import n3.m_2;
import x3.d_2;

public final class CircleOverlay extends MapOverlay {
   private Circle circle;
   private final int fillColor;
   private final int strokeColor;
   private final int strokeWidth;
   private m_2<Double, Double, Double> circleData;

   static {
      new CircleOverlay.ConstructorMarker(null);
   }

   private void addCircle() {
      // circleData holds longitude in slot a, latitude in slot b and the radius in metres in slot
      // c.
      LatLng centre = new LatLng(((Number) this.circleData.b()).doubleValue(), ((Number) this.circleData.a()).doubleValue());
      CircleOptions circleOptions = (new CircleOptions()).center(centre).radius(((Number) this.circleData.c()).doubleValue()).strokeColor(this.strokeColor).strokeWidth((float) this.strokeWidth).fillColor(this.fillColor);
      this.circle = this.getMap().addCircle(circleOptions);
   }

   protected void removeCircle() {
      // The field keeps its reference after removal, so calling this again just calls remove on an
      // already removed circle.
      Circle current = this.circle;
      if (current != null) {
         current.remove();
      }
   }

   public final void setCenter(i_2<Double, Double> value) {
      // This takes c() and d() of the pair into slots a and b, which addCircle reads as longitude
      // and latitude.
      this.circleData = new m_2<>(value.c(), value.d(), this.circleData.c());
      if (this.isVisible()) {
         this.refresh();
      } else {
         this.removeCircle();
      }
   }

   /**
    * When the overlay is hidden, only the stored radius changes. It takes effect on the next
    * refresh.
    */
   public final void setRadius(double value) {
      this.circleData = new m_2<>(this.circleData.a(), this.circleData.b(), value);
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

   public CircleOverlay(Context context, GoogleMap map, m_2<Double, Double, Double> circle) {
      super(context, map, "CircleOverlay");
      this.circleData = circle;
      // Alpha 0x55 gives a translucent fill under a fully opaque red outline.
      this.fillColor = Color.parseColor("#55fb1701");
      this.strokeColor = Color.parseColor("#ffFF0000");
      this.strokeWidth = 2;
      new i_2<>(this.circleData.a(), this.circleData.b());
   }

   public static final class ConstructorMarker {
      private ConstructorMarker() {
      }

      public ConstructorMarker(d_2 marker) {
         this();
      }
   }
}
