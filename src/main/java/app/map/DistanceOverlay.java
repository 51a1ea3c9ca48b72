/*
 * Measures a route on a Google map from a fixed start point, through points the user adds, to
 * wherever the map camera is currently centred. Each camera move, point removal or refresh removes
 * the old polyline and end marker, redraws them through drawRoute, and passes the new distance and
 * bearing to the listener, which is the Context passed in. The points list always begins with the
 * start point: clearRoute resets it to that point alone, and removeLastPoint never removes it. The
 * constructor registers the overlay as the map's camera-move-started and camera-move listener, and
 * throws if the context does not implement DistanceListener.
 */
package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

import app.ui.RoutePoint;
import app.util.AppUtils;
import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DistanceOverlay extends MapOverlay implements GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnCameraMoveListener {
   private final int strokeWidth;
   private final int strokeColor;
   private final int lineWidth;
   private final int lineColor;
   private final int fillColor;
   private Polyline line;
   /**
    * Route points in order. Element 0 is the start point, and addCameraPoint appends to the end.
    */
   private final ArrayList<RoutePoint> points;
   private BitmapDrawable iconDrawable;
   private Marker marker;
   private double distance;
   private double bearing;
   /**
    * Starts as the no-op listener and is replaced by the context in the constructor, so
    * onDistanceChanged can be called without a null check.
    */
   private DistanceOverlay.DistanceListener listener;
   /**
    * Start point that clearRoute puts back as the only element of points.
    */
   private RoutePoint anchor;

   static {
      new DistanceOverlay.ConstructorMarker(null);
   }

   private static final String TAG = DistanceOverlay.class.getSimpleName();
   /**
    * Listener that ignores every call. It is assigned before the context check, so the listener
    * field is never null.
    */
   private static final DistanceOverlay.DistanceListener NO_OP_LISTENER = new DistanceOverlay.DistanceListener() {
      @Override
      public void onDistanceChanged(double lat, double lng) {
      }
   };

   /**
    * Draws the end-marker icon: a 24 dp square bitmap holding a dot of 8 dp radius, filled with
    * fillColor and outlined with strokeColor. The dot spans 16 dp, so it fits inside the bitmap.
    */
   private BitmapDrawable createMarkerIcon() {
      AppUtils.Companion utils = AppUtils.Companion;
      int width = utils.dpToPx(this.getContext(), 24);
      int height = utils.dpToPx(this.getContext(), 24);
      int dotSize = utils.dpToPx(this.getContext(), 8);
      Bitmap markerBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(markerBitmap);
      Paint fillPaint = new Paint();
      fillPaint.setAntiAlias(true);
      fillPaint.setColor(this.fillColor);
      fillPaint.setStyle(Paint.Style.FILL);
      float centerX = width / 2.0F;
      float centerY = height / 2.0F;
      float radius = dotSize;
      canvas.drawCircle(centerX, centerY, radius, fillPaint);
      Paint strokePaint = new Paint();
      strokePaint.setColor(this.strokeColor);
      strokePaint.setStrokeWidth(this.strokeWidth);
      strokePaint.setStyle(Paint.Style.STROKE);
      canvas.drawCircle(centerX, centerY, radius, strokePaint);
      return new BitmapDrawable(this.getContext().getResources(), markerBitmap);
   }

   private void addEndMarker(LatLng end) {
      // The 0.5 anchors put the icon's centre on the route end.
      MarkerOptions options = (new MarkerOptions()).position(end).anchor(0.5F, 0.5F).icon(BitmapDescriptorFactory.fromBitmap(this.iconDrawable.getBitmap()));
      this.marker = this.getMap().addMarker(options);
   }

   // Draws the route through all points to the given end and returns the total distance and the last bearing.
   private Pair<Double, Double> drawRoute(LatLng end) {
      PolylineOptions options = new PolylineOptions();
      int size = this.points.size();
      double distanceM = 0.0;
      double bearingDeg = 0.0;
      int next;

      // Each point is paired with the next one, and the last point with end. With points A and B
      // and camera target E, the distance is A to B plus B to E; with only the start point, it is
      // just start to E.
      for (int i = 0; i < size; i = next) {
         next = i + 1;
         RoutePoint from = this.points.get(i);
         RoutePoint to;
         if (next < this.points.size()) {
            to = this.points.get(next);
         } else {
            to = new RoutePoint(end.latitude, end.longitude, 6371.0);
         }

         distanceM += from.distanceTo(to, 4);
         // The bearing is taken only once some distance has built up, and each later segment then
         // overwrites it. The result is therefore the bearing of the final segment into end, or
         // 0.0 when every segment so far has zero length.
         if (distanceM > 0.0D) {
            bearingDeg = from.bearingTo(to);
         }
      }

      for (RoutePoint point : this.points) {
         options.add(new LatLng(point.getLatitude(), point.getLongitude()));
      }

      // The end point is appended after the stored points but is never stored itself, so the line
      // follows the camera until addCameraPoint fixes a point.
      options.add(end);
      options.width(this.lineWidth);
      options.color(this.lineColor);
      // Geodesic drawing makes the line follow the earth's curvature rather than a straight line
      // on screen.
      options.geodesic(true);
      this.line = this.getMap().addPolyline(options);
      return new Pair<>(distanceM, bearingDeg);
   }

   @Override
   public void onCameraMoveStarted(int reason) {
      // Nothing is redrawn while hidden. The same redraw runs on every move event through
      // onCameraMove.
      if (this.isVisible()) {
         LatLng end = this.getMap().getCameraPosition().target;
         if (this.line != null) {
            this.line.setVisible(false);
         }

         if (this.line != null) {
            this.line.remove();
         }

         Pair<Double, Double> route = this.drawRoute(end);
         // They are passed on in the listener's (distance, bearing) order.
         this.distance = route.getFirst();
         this.bearing = route.getSecond();
         this.listener.onDistanceChanged(this.distance, this.bearing);
         if (this.marker != null) {
            this.marker.remove();
         }

         this.addEndMarker(end);
      }
   }

   @Override
   public void onCameraMove() {
      if (this.isVisible()) {
         LatLng end = this.getMap().getCameraPosition().target;
         if (this.line != null) {
            this.line.setVisible(false);
         }

         if (this.line != null) {
            this.line.remove();
         }

         Pair<Double, Double> route = this.drawRoute(end);
         this.distance = route.getFirst();
         this.bearing = route.getSecond();
         this.listener.onDistanceChanged(this.distance, this.bearing);
         if (this.marker != null) {
            this.marker.remove();
         }

         this.addEndMarker(end);
      }
   }

   /**
    * Fixes the current camera target as a new route point. The line is not redrawn here, so the
    * change shows on the next camera move or redraw.
    */
   public final void addCameraPoint() {
      LatLng target = this.getMap().getCameraPosition().target;
      this.points.add(new RoutePoint(target.latitude, target.longitude, 6371.0));
   }

   /**
    * Removes the line and the end marker from the map and resets points to the anchor alone.
    */
   protected void clearRoute() {
      Polyline currentLine = this.line;
      if (currentLine != null) {
         currentLine.remove();
      }

      this.points.clear();
      this.points.add(this.anchor);
      Marker currentMarker = this.marker;
      if (currentMarker != null) {
         currentMarker.remove();
      }
   }

   /**
    * Returns false and changes nothing when only the start point is left. Otherwise it drops the
    * newest point and redraws to the camera target; for example, points [start, P1] become
    * [start], and the distance is measured from start to the target.
    */
   public final boolean removeLastPoint() {
      if (this.points.size() < 2) {
         return false;
      }

      this.points.remove(this.points.size() - 1);
      LatLng cameraEnd = this.getMap().getCameraPosition().target;
      if (this.line != null) {
         this.line.setVisible(false);
      }

      if (this.line != null) {
         this.line.remove();
      }

      Pair<Double, Double> route = this.drawRoute(cameraEnd);
      this.distance = route.getFirst();
      this.bearing = route.getSecond();
      this.listener.onDistanceChanged(this.distance, this.bearing);
      if (this.marker != null) {
         this.marker.remove();
      }

      this.addEndMarker(cameraEnd);
      return true;
   }

   /**
    * Changing the start point discards every added point, since clearRoute rebuilds points from
    * the new anchor; the route is not redrawn until the next move or refresh.
    */
   public final void setStartPoint(RoutePoint value) {
      this.anchor = value;
      this.clearRoute();
   }

   public void applyVisibility(boolean visible) {
      this.setVisible(visible);
      if (this.isVisible()) {
         this.refresh();
      } else {
         this.clearRoute();
      }
   }

   /**
    * Because clearRoute runs first, a refresh drops all added points and redraws only from the
    * anchor to the camera target.
    */
   protected void refresh() {
      this.clearRoute();
      LatLng end = this.getMap().getCameraPosition().target;
      if (this.line != null) {
         this.line.setVisible(false);
      }

      if (this.line != null) {
         this.line.remove();
      }

      Pair<Double, Double> route = this.drawRoute(end);
      this.distance = route.getFirst();
      this.bearing = route.getSecond();
      this.listener.onDistanceChanged(this.distance, this.bearing);
      if (this.marker != null) {
         this.marker.remove();
      }

      this.addEndMarker(end);
   }

   public DistanceOverlay(Context context, GoogleMap map, double startLat, double startLng) {
      super(context, map, "DistanceOverlay");
      this.points = new ArrayList<>();
      this.anchor = new RoutePoint(startLat, startLng, 6371.0);
      this.lineColor = Color.parseColor("#ffFF0000");
      this.lineWidth = 2;
      this.strokeColor = Color.parseColor("#ffFF0000");
      this.strokeWidth = 1;
      this.fillColor = Color.parseColor("#55FB1701");
      this.iconDrawable = this.createMarkerIcon();
      this.listener = NO_OP_LISTENER;
      this.points.add(new RoutePoint(startLat, startLng, 6371.0));
      LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
      boundsBuilder.include(new LatLng(startLat, startLng));
      boundsBuilder.build();
      // These setters replace any camera-move listeners already on the map, so afterwards only
      // this overlay receives those events.
      this.getMap().setOnCameraMoveStartedListener(this);
      this.getMap().setOnCameraMoveListener(this);
      // The check uses getContext(), the context stored by MapOverlay, so the context passed here
      // must implement DistanceListener or construction fails with a RuntimeException.
      if (!(this.getContext() instanceof DistanceOverlay.DistanceListener)) {
         throw new RuntimeException(context.getClass().getSimpleName() + " must implement " + TAG + " Callbacks");
      } else {
         this.listener = (DistanceOverlay.DistanceListener) this.getContext();
      }
   }

   public static final class ConstructorMarker {
      private ConstructorMarker() {
      }

      public ConstructorMarker(DefaultConstructorMarker marker) {
         this();
      }
   }

   public interface DistanceListener {
      void onDistanceChanged(double distance, double bearing);
   }
}
