/*
 * Holds a point in degrees on a sphere of the given radius and computes the initial bearing and
 * the great-circle distance to another point. Both methods convert degrees to radians with the
 * private helpers; the distance comes out in the radius's unit.
 */
package app.ui;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class RoutePoint {
  private double latitude;
  private double longitude;
  private double radius;

  public RoutePoint(double lat, double lng, double radius) {
    this.radius = radius;
    this.latitude = lat;
    this.longitude = lng;
  }

  private double toRadians(double degrees) {
    return (degrees * Math.PI) / 180.0;
  }

  private double toDegrees(double radians) {
    return (radians * 180.0) / Math.PI;
  }

  public final double bearingTo(RoutePoint point) {
    Intrinsics.checkNotNullParameter(point, "point");
    double lat1 = toRadians(this.latitude);
    double lat2 = toRadians(point.latitude);
    double deltaLon = toRadians(point.longitude - this.longitude);
    double y = Math.sin(deltaLon) * Math.cos(lat2);
    double x = (Math.cos(lat1) * Math.sin(lat2)) - ((Math.sin(lat1) * Math.cos(lat2)) * Math.cos(deltaLon));
    // atan2 gives -180 to 180 degrees; adding 360 and taking the remainder gives 0 to 360, so -90
    // becomes 270.
    return ((360 + toDegrees(Math.atan2(y, x))) % 360);
  }

  // haversine distance, rounded to the given number of decimals
  public final double distanceTo(RoutePoint point, int digits) {
    // Any digits value formats and parses back: 12.3456 with 2 digits becomes "12.35", then 12.35.
    Intrinsics.checkNotNullParameter(point, "point");
    double R = this.radius;
    double phi1 = toRadians(this.latitude);
    double lambda1 = toRadians(this.longitude);
    double phi2 = toRadians(point.latitude);
    double lambda2 = toRadians(point.longitude);
    double deltaPhi = (phi2 - phi1) / 2;
    double a = (Math.sin(deltaPhi) * Math.sin(deltaPhi)) + (((Math.cos(phi1) * Math.cos(phi2)) * Math.sin((lambda2 - lambda1) / 2)) * Math.sin((lambda2 - lambda1) / 2));
    // c is the central angle in radians, so R * c is the arc length.
    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    return Double.parseDouble(formatDecimal(R * c, digits));
  }

  public final double getLatitude() {
    return this.latitude;
  }

  public final double getLongitude() {
    return this.longitude;
  }

  private String formatDecimal(double value, int digits) {
    String pattern = "%." + digits + "f";
    // Locale.US makes the decimal separator a dot, which Double.parseDouble needs.
    String format = String.format(Locale.US, pattern, value);
    Intrinsics.checkNotNullExpressionValue(format, "format(locale, this, *args)");
    return format;
  }
}
