// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A line on the map, kept in the map's list until removed. */
public final class Polyline {
  private final Collection<Polyline> owner;
  private final PolylineOptions options;
  private boolean visible = true;

  /** Made by the stand-in GoogleMap, which keeps it in {@code owner}. */
  public Polyline(Collection<Polyline> owner, PolylineOptions options) {
    this.owner = owner;
    this.options = options;
  }

  public List<LatLng> getPoints() {
    // Read from the options on each call, so later additions to them show; the SDK takes the
    // points at addPolyline.
    return new ArrayList<>(options.getPoints());
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public void remove() {
    owner.remove(this);
  }
}
