// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The map: markers, shapes, tile overlays, map type and camera kept in memory (nothing is drawn),
 * with the camera listeners fired as the camera moves. Its view is the SupportMapFragment's, whose
 * size the projection follows.
 */
public final class GoogleMap {
  public static final int MAP_TYPE_NORMAL = 1;
  public static final int MAP_TYPE_SATELLITE = 2;
  public static final int MAP_TYPE_TERRAIN = 3;
  public static final int MAP_TYPE_HYBRID = 4;

  private static final float MIN_ZOOM = 2.0f;
  private static final float MAX_ZOOM = 21.0f;
  /** How far from a marker's position, in dp, a tap still hits it. */
  private static final float TAP_RADIUS_DP = 24.0f;

  public interface OnCameraMoveStartedListener {
    int REASON_GESTURE = 1;
    int REASON_API_ANIMATION = 2;
    int REASON_DEVELOPER_ANIMATION = 3;

    void onCameraMoveStarted(int reason);
  }

  public interface OnCameraMoveListener {
    void onCameraMove();
  }

  public interface OnCameraIdleListener {
    void onCameraIdle();
  }

  public interface OnMapClickListener {
    void onMapClick(LatLng point);
  }

  public interface OnMarkerClickListener {
    boolean onMarkerClick(Marker marker);
  }

  public interface OnInfoWindowClickListener {
    void onInfoWindowClick(Marker marker);
  }

  public interface OnMarkerDragListener {
    void onMarkerDragStart(Marker marker);

    void onMarkerDrag(Marker marker);

    void onMarkerDragEnd(Marker marker);
  }

  public interface InfoWindowAdapter {
    View getInfoWindow(Marker marker);

    View getInfoContents(Marker marker);
  }

  public interface OnMapLoadedCallback {
    void onMapLoaded();
  }

  private final View view;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Set<Marker> markers = new LinkedHashSet<>();
  private final Set<Polyline> polylines = new LinkedHashSet<>();
  private final Set<Polygon> polygons = new LinkedHashSet<>();
  private final Set<Circle> circles = new LinkedHashSet<>();
  private final Set<TileOverlay> tileOverlays = new LinkedHashSet<>();
  private int mapType = MAP_TYPE_NORMAL;
  private volatile CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0.0, 0.0), MIN_ZOOM);

  private OnCameraMoveStartedListener cameraMoveStartedListener;
  private OnCameraMoveListener cameraMoveListener;
  private OnCameraIdleListener cameraIdleListener;
  private OnMapClickListener mapClickListener;
  private OnMarkerClickListener markerClickListener;
  private OnInfoWindowClickListener infoWindowClickListener;
  private OnMapLoadedCallback mapLoadedCallback;

  GoogleMap(View view) {
    this.view = view;
  }

  public Marker addMarker(MarkerOptions options) {
    // A marker without a position is accepted here; the SDK refuses one with
    // IllegalArgumentException.
    Marker marker = new Marker(markers, options);
    markers.add(marker);
    return marker;
  }

  public Polyline addPolyline(PolylineOptions options) {
    Polyline polyline = new Polyline(polylines, options);
    polylines.add(polyline);
    return polyline;
  }

  public Polygon addPolygon(PolygonOptions options) {
    Polygon polygon = new Polygon(polygons, options);
    polygons.add(polygon);
    return polygon;
  }

  public Circle addCircle(CircleOptions options) {
    Circle circle = new Circle(circles, options);
    circles.add(circle);
    return circle;
  }

  public TileOverlay addTileOverlay(TileOverlayOptions options) {
    TileOverlay overlay = new TileOverlay(tileOverlays, options);
    tileOverlays.add(overlay);
    return overlay;
  }

  public void setMapType(int type) {
    this.mapType = type;
  }

  public CameraPosition getCameraPosition() {
    return camera;
  }

  public Projection getProjection() {
    return new Projection(camera, view.getWidth(), view.getHeight(), density());
  }

  /** Moves at once; the listeners hear of it on the main looper, as from the SDK. */
  public void moveCamera(CameraUpdate update) {
    setCamera(update.cameraPosition(density()));
    mainHandler.post(() -> {
      cameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
      cameraMoved();
      cameraIdle();
    });
  }

  /** Nothing is drawn, so the animation takes no time: it ends where moveCamera would. */
  public void animateCamera(CameraUpdate update) {
    moveCamera(update);
  }

  public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
    this.cameraMoveStartedListener = listener;
  }

  public void setOnCameraMoveListener(OnCameraMoveListener listener) {
    this.cameraMoveListener = listener;
  }

  public void setOnCameraIdleListener(OnCameraIdleListener listener) {
    this.cameraIdleListener = listener;
  }

  public void setOnMapClickListener(OnMapClickListener listener) {
    this.mapClickListener = listener;
  }

  public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    this.markerClickListener = listener;
  }

  /** Kept, but never called: no info window is drawn to be tapped. */
  public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
    this.infoWindowClickListener = listener;
  }

  /** Called once, on the main looper, as soon as the map's view has a size. */
  public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
    this.mapLoadedCallback = callback;
    if (view.getWidth() > 0 && view.getHeight() > 0) {
      viewSized();
    }
  }

  // What the map's view reports.

  void viewSized() {
    mainHandler.post(() -> {
      OnMapLoadedCallback callback = mapLoadedCallback;
      mapLoadedCallback = null;
      if (callback != null) {
        callback.onMapLoaded();
      }
    });
  }

  /** A tap reaches the nearest visible marker within reach, else the map click listener. */
  void tapped(float x, float y) {
    Projection projection = getProjection();
    Marker hit = null;
    double nearest = TAP_RADIUS_DP * density();
    for (Marker marker : markers) {
      if (!marker.isVisible()) {
        continue;
      }
      // The SDK hits a marker by its drawn icon; here only the distance from its position counts,
      // so icon size and anchor make no difference.
      Point p = projection.toScreenLocation(marker.getPosition());
      double distance = Math.hypot(p.x - x, p.y - y);
      // On a tie the later marker wins, as it is drawn on top.
      if (distance <= nearest) {
        nearest = distance;
        hit = marker;
      }
    }
    if (hit != null) {
      if (markerClickListener != null) {
        // The listener's answer is ignored: on false the SDK would centre the camera on the marker
        // and open its info window, but here nothing moves.
        markerClickListener.onMarkerClick(hit);
      }
    } else if (mapClickListener != null) {
      mapClickListener.onMapClick(projection.fromScreenLocation(new Point(Math.round(x), Math.round(y))));
    }
  }

  void dragStarted() {
    cameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
  }

  /** The camera follows the finger: dx, dy are how far, in pixels, the view's content moved back. */
  void dragged(float dx, float dy) {
    CameraPosition current = camera;
    double worldSize = Projection.worldSize(current.zoom, density());
    LatLng target = Projection.latLngAt(Projection.worldX(current.target.longitude) + dx / worldSize,
        Projection.worldY(current.target.latitude) + dy / worldSize);
    camera = CameraPosition.fromLatLngZoom(target, current.zoom);
    cameraMoved();
  }

  void dragEnded() {
    cameraIdle();
  }

  private float density() {
    return view.getResources().getDisplayMetrics().density;
  }

  private void setCamera(CameraPosition position) {
    camera = CameraPosition.fromLatLngZoom(position.target,
        Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom)));
  }

  private void cameraMoveStarted(int reason) {
    if (cameraMoveStartedListener != null) {
      cameraMoveStartedListener.onCameraMoveStarted(reason);
    }
  }

  private void cameraMoved() {
    if (cameraMoveListener != null) {
      cameraMoveListener.onCameraMove();
    }
  }

  private void cameraIdle() {
    if (cameraIdleListener != null) {
      cameraIdleListener.onCameraIdle();
    }
  }
}
