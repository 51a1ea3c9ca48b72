// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move, made by CameraUpdateFactory and applied by GoogleMap. */
public final class CameraUpdate {
  private final LatLng target;
  private final float zoom;
  private final LatLngBounds bounds;
  private final int width;
  private final int height;
  private final int padding;

  CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int width, int height, int padding) {
    this.target = target;
    this.zoom = zoom;
    this.bounds = bounds;
    this.width = width;
    this.height = height;
    this.padding = padding;
  }

  /** The camera this update asks for; bounds are fitted into width x height less the padding. */
  CameraPosition cameraPosition(float density) {
    if (bounds == null) {
      return CameraPosition.fromLatLngZoom(target, zoom);
    }
    double west = Projection.worldX(bounds.southwest.longitude);
    double east = Projection.worldX(bounds.northeast.longitude);
    if (east < west) {
      // The bounds cross the antimeridian.
      east += 1.0;
    }
    double north = Projection.worldY(bounds.northeast.latitude);
    double south = Projection.worldY(bounds.southwest.latitude);
    double scale = Math.min((width - 2.0 * padding) / ((east - west) * Projection.worldSize(0f, density)),
        (height - 2.0 * padding) / ((south - north) * Projection.worldSize(0f, density)));
    return CameraPosition.fromLatLngZoom(Projection.latLngAt((west + east) / 2.0, (north + south) / 2.0),
        (float) (Math.log(scale) / Math.log(2.0)));
  }
}
