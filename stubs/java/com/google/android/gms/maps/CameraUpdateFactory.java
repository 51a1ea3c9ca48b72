// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
  private CameraUpdateFactory() {
  }

  /**
   * Only these two of the SDK's factories exist here; zoomTo, scrollBy, newLatLng and the rest are
   * absent.
   */
  public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
    return new CameraUpdate(latLng, zoom, null, 0, 0, 0);
  }

  public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
    return new CameraUpdate(null, 0f, bounds, width, height, padding);
  }
}
