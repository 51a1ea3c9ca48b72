// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A polygon on the map, kept in the map's list until removed. */
public final class Polygon {
  private final Collection<Polygon> owner;
  private final PolygonOptions options;

  /** Made by the stand-in GoogleMap, which keeps it in {@code owner}. */
  public Polygon(Collection<Polygon> owner, PolygonOptions options) {
    this.owner = owner;
    this.options = options;
  }

  public List<LatLng> getPoints() {
    // Read from the options on each call, so points added to them after addPolygon show here; the
    // SDK takes them when the polygon is added.
    return new ArrayList<>(options.getPoints());
  }

  public void remove() {
    owner.remove(this);
  }
}
