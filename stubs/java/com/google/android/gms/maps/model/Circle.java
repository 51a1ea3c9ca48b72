// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps.model;

import java.util.Collection;

/** A circle on the map, kept in the map's list until removed. */
public final class Circle {
  /**
   * Unlike the SDK's Circle, there are no getters or setters; only remove acts.
   */
  private final Collection<Circle> owner;
  private final CircleOptions options;

  /** Made by the stand-in GoogleMap, which keeps it in {@code owner}. */
  public Circle(Collection<Circle> owner, CircleOptions options) {
    this.owner = owner;
    this.options = options;
  }

  public void remove() {
    owner.remove(this);
  }
}
