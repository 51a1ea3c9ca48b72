package geo;

/**
 * Formats an angle in degrees as degrees, minutes and seconds.
 */
public final class CoordinateFormatter {
    private CoordinateFormatter() {
    }

    /**
     * Rounds a non-negative angle to the nearest second, e.g. 51.5 gives 51°30'0".
     */
    public static String format(double degrees) {
        // Rounding once to whole seconds before splitting means a carry never prints 60' or 60".
        long seconds = Math.round(degrees * 3600);
        return (seconds / 3600) + "°" + ((seconds % 3600) / 60) + "'" + (seconds % 60) + "\"";
    }
}
