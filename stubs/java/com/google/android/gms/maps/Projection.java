// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Screen pixels to and from LatLng for one camera and view size, in Web Mercator: the world is a
 * square of 256 density-scaled pixels at zoom 0, doubling with each zoom level, and the camera
 * target sits at the centre of the view. A snapshot: later camera moves do not change it.
 */
public final class Projection {
  private static final double MAX_LATITUDE = 85.0511287798066;

  private final LatLng target;
  private final int width;
  private final int height;
  private final double worldSize;

  Projection(CameraPosition camera, int width, int height, float density) {
    this.target = camera.target;
    this.width = width;
    this.height = height;
    this.worldSize = worldSize(camera.zoom, density);
  }

  static double worldSize(float zoom, float density) {
    return 256.0 * density * Math.pow(2.0, zoom);
  }

  /** The longitude as a fraction of the world's width from its west edge. */
  static double worldX(double longitude) {
    return (longitude + 180.0) / 360.0;
  }

  /** The latitude as a fraction of the world's height from its north edge. */
  static double worldY(double latitude) {
    double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
    return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
  }

  /** The point at the world fractions x and y; x wraps round the world, y stops at its edges. */
  static LatLng latLngAt(double x, double y) {
    double clampedY = Math.max(0.0, Math.min(1.0, y));
    double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * clampedY))));
    return new LatLng(latitude, x * 360.0 - 180.0);
  }

  public Point toScreenLocation(LatLng location) {
    double dx = worldX(location.longitude) - worldX(target.longitude);
    // The map repeats east and west: take the copy of the point nearest the centre.
    dx -= Math.floor(dx + 0.5);
    double dy = worldY(location.latitude) - worldY(target.latitude);
    return new Point((int) Math.round(width / 2.0 + dx * worldSize),
        (int) Math.round(height / 2.0 + dy * worldSize));
  }

  public LatLng fromScreenLocation(Point point) {
    return latLngAt(worldX(target.longitude) + (point.x - width / 2.0) / worldSize,
        worldY(target.latitude) + (point.y - height / 2.0) / worldSize);
  }

  public VisibleRegion getVisibleRegion() {
    LatLng nearLeft = fromScreenLocation(new Point(0, height));
    LatLng nearRight = fromScreenLocation(new Point(width, height));
    LatLng farLeft = fromScreenLocation(new Point(0, 0));
    LatLng farRight = fromScreenLocation(new Point(width, 0));
    LatLngBounds bounds;
    if (width >= worldSize) {
      // The view is wider than the world: every longitude shows.
      bounds = new LatLngBounds(new LatLng(nearLeft.latitude, -180.0),
          new LatLng(farRight.latitude, Math.nextDown(180.0)));
    } else {
      bounds = new LatLngBounds(nearLeft, farRight);
    }
    return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
  }
}
