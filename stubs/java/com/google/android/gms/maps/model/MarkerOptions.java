// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps.model;

/**
 * Collects marker settings; unlike the SDK, which has getters for every option, this stub reads
 * back only position and visibility.
 */
public final class MarkerOptions {
  private LatLng position;
  private BitmapDescriptor icon;
  private String title;
  private String snippet;
  private float anchorU = 0.5f;
  private float anchorV = 1.0f;
  private boolean draggable;
  private boolean visible = true;

  public MarkerOptions() {
  }

  public MarkerOptions position(LatLng latlng) {
    this.position = latlng;
    return this;
  }

  public MarkerOptions icon(BitmapDescriptor iconDescriptor) {
    this.icon = iconDescriptor;
    return this;
  }

  public MarkerOptions title(String title) {
    this.title = title;
    return this;
  }

  public MarkerOptions snippet(String snippet) {
    this.snippet = snippet;
    return this;
  }

  public MarkerOptions anchor(float u, float v) {
    this.anchorU = u;
    this.anchorV = v;
    return this;
  }

  public MarkerOptions draggable(boolean draggable) {
    this.draggable = draggable;
    return this;
  }

  public MarkerOptions visible(boolean visible) {
    this.visible = visible;
    return this;
  }

  public LatLng getPosition() {
    return position;
  }

  public boolean isVisible() {
    return visible;
  }
}
