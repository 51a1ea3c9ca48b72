package app.grid;

/**
 * UTM grid zone designators: the zone number from the longitude and the latitude band letter.
 */
public final class TileMath {
    // Latitude bands of 8 degrees from 80S, without I and O; X (the last) spans 72N to 84N.
    private static final String BAND_LETTERS = "CDEFGHJKLMNPQRSTUVWX";

    private TileMath() {
    }

    /**
     * Zones are 6 degrees wide, numbered 1 to 60 eastwards from 180W.
     */
    public static int numberFor(double lng) {
        // floorMod wraps 180E back to zone 1: lng 180 gives floor(60) = 60, mod 60 = 0, zone 1.
        // lng -3 gives zone 30.
        return Math.floorMod((int) Math.floor((lng + 180) / 6), 60) + 1;
    }

    /**
     * Latitudes outside 80S to 84N take the nearest band.
     */
    public static char letterFor(double lat) {
        // For example, lat 51.5 gives floor(131.5 / 8) = 16, letter U.
        int band = (int) Math.floor((lat + 80) / 8);
        return BAND_LETTERS.charAt(Math.max(0, Math.min(BAND_LETTERS.length() - 1, band)));
    }
}
