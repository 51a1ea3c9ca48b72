// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps.model;

import java.util.Collection;

/**
 * A marker on the map. Equality is identity: the map hands this same instance to its listeners, and
 * callers keep markers as map keys.
 */
public final class Marker {
  /**
   * Unlike the SDK's, there are no title, snippet, icon, alpha or info window methods.
   */
  private final Collection<Marker> owner;
  private final MarkerOptions options;
  private volatile LatLng position;
  private volatile boolean visible;
  private Object tag;

  /** Made by the stand-in GoogleMap, which keeps it in {@code owner}. */
  public Marker(Collection<Marker> owner, MarkerOptions options) {
    this.owner = owner;
    this.options = options;
    this.position = options.getPosition();
    this.visible = options.isVisible();
  }

  public LatLng getPosition() {
    return position;
  }

  public void setPosition(LatLng latlng) {
    this.position = latlng;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public Object getTag() {
    return tag;
  }

  public void setTag(Object tag) {
    this.tag = tag;
  }

  public void remove() {
    owner.remove(this);
  }
}
