// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps.model;

/** Supplies the tiles of a tile overlay (the stand-in draws nothing, so it never asks). */
public interface TileProvider {
  Tile NO_TILE = new Tile(-1, -1, null);

  Tile getTile(int x, int y, int zoom);
}
