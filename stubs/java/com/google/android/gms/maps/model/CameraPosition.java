// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps.model;

/** Where the camera looks: its target at the centre of the view and its zoom level. */
public final class CameraPosition {
  /**
   * Unlike the SDK's, there is no tilt or bearing: the camera always looks straight down, north
   * up.
   */
  public final LatLng target;
  public final float zoom;

  private CameraPosition(LatLng target, float zoom) {
    this.target = target;
    this.zoom = zoom;
  }

  public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
    return new CameraPosition(target, zoom);
  }
}
