// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps.model;

import java.util.Collection;

/** A tile overlay on the map, kept in the map's list until removed. */
public final class TileOverlay {
  private final Collection<TileOverlay> owner;
  private final TileOverlayOptions options;

  /** Made by the stand-in GoogleMap, which keeps it in {@code owner}. */
  public TileOverlay(Collection<TileOverlay> owner, TileOverlayOptions options) {
    this.owner = owner;
    this.options = options;
  }

  public void remove() {
    owner.remove(this);
  }
}
