// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {
  private TileProvider tileProvider;

  public TileOverlayOptions() {
  }

  public TileOverlayOptions tileProvider(TileProvider tileProvider) {
    this.tileProvider = tileProvider;
    return this;
  }
}
