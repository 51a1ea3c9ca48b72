package app.ui;

import java.util.Arrays;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class RoutePoint {
  private double latitude;
  private double longitude;
  private double radius;

  public /* synthetic */ RoutePoint(double lat, double lng, double rad, int mask, DefaultConstructorMarker marker) {
    // Bit 4 of mask means the radius was omitted and the default is used. Distances come out in
    // the radius's units.
    this(lat, lng, (mask & 4) != 0 ? 6371.0 : rad);
  }

  public RoutePoint(double lat, double lng, double rad) {
    this.radius = rad;
    this.latitude = lat;
    this.longitude = lng;
  }

  private double toRadians(double $this$toRadians) {
    return ($this$toRadians * 3.141592653589793d) / ((double) 180);
  }

  private double toDegrees(double $this$toDegrees) {
    return ($this$toDegrees * ((double) 180)) / 3.141592653589793d;
  }

  /**
   * Initial bearing in degrees, normalised to [0, 360). For example, a point due east on the
   * equator gives atan2(1, 0) = 90.
   */
  public final double bearingTo(RoutePoint point) {
    Intrinsics.checkNotNullParameter(point, "point");
    double lat1 = toRadians(this.latitude);
    double lat2 = toRadians(point.latitude);
    double lon = toRadians(point.longitude - this.longitude);
    double y = Math.sin(lon) * Math.cos(lat2);
    double x = (Math.cos(lat1) * Math.sin(lat2)) - ((Math.sin(lat1) * Math.cos(lat2)) * Math.cos(lon));
    return ((360 + toDegrees(Math.atan2(y, x))) % 360);
  }

  /**
   * Bit 2 of mask means digits was omitted, and it defaults to 4.
   */
  public static /* synthetic */ double distanceTo$default(RoutePoint self, RoutePoint point, int digits, int mask, Object unused) {
    if ((mask & 2) != 0) {
      digits = 4;
    }
    return self.distanceTo(point, digits);
  }

  // haversine distance, rounded to the given number of decimals
  public final double distanceTo(RoutePoint point, int digits) {
    Intrinsics.checkNotNullParameter(point, "point");
    double R = this.radius;
    double phi1 = toRadians(this.latitude);
    double lambda1 = toRadians(this.longitude);
    double phi2 = toRadians(point.latitude);
    double lambda2 = toRadians(point.longitude);
    double deltaPhi = (phi2 - phi1) / 2;
    double a = (Math.sin(deltaPhi) * Math.sin(deltaPhi)) + (((Math.cos(phi1) * Math.cos(phi2)) * Math.sin((lambda2 - lambda1) / 2)) * Math.sin((lambda2 - lambda1) / 2));
    double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    // The result is rounded by formatting and parsing back. For example, with 4 digits, 1.23456
    // becomes "1.2346", which is 1.2346.
    return Double.parseDouble(formatDecimal(R * c, digits));
  }

  public final double getLatitude() {
    return this.latitude;
  }

  public final double getLongitude() {
    return this.longitude;
  }

  private String formatDecimal(double $this$format, int digits) {
    String pattern = "%." + digits + "f";
    Object[] objArr = {Double.valueOf($this$format)};
    // Locale.US guarantees a '.' decimal separator. Double.parseDouble would reject a ',' produced
    // by some other locales.
    String format = String.format(Locale.US, pattern, Arrays.copyOf(objArr, objArr.length));
    Intrinsics.checkNotNullExpressionValue(format, "format(locale, this, *args)");
    return format;
  }
}
