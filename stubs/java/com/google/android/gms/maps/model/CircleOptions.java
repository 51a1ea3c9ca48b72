// Stand-in for the Maps SDK (Google Play services draws the real map; these machines have none).
package com.google.android.gms.maps.model;

public final class CircleOptions {
  /**
   * Setters only: unlike the SDK's, there is no getCenter or getRadius, and these values are never
   * read.
   */
  private LatLng center;
  private double radius;
  private int strokeColor = 0xff000000;
  private float strokeWidth = 10.0f;
  private int fillColor;

  public CircleOptions() {
  }

  public CircleOptions center(LatLng center) {
    this.center = center;
    return this;
  }

  public CircleOptions radius(double radius) {
    this.radius = radius;
    return this;
  }

  public CircleOptions strokeColor(int color) {
    this.strokeColor = color;
    return this;
  }

  public CircleOptions strokeWidth(float width) {
    this.strokeWidth = width;
    return this;
  }

  public CircleOptions fillColor(int color) {
    this.fillColor = color;
    return this;
  }
}
