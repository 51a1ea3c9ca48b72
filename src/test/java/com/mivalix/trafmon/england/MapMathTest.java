package com.mivalix.trafmon.england;

import static org.junit.Assert.assertEquals;

import app.grid.TileMath;
import app.ui.RoutePoint;

import geo.CoordinateFormatter;

import org.junit.Test;

/** The map tools' arithmetic: UTM zone labels, degree labels, distance and bearing. */
public class MapMathTest {

    private static String zone(double lat, double lng) {
        // Number then letter: London's -0.1278 gives zone 30, and 51.5 gives band U.
        return "" + TileMath.numberFor(lng) + TileMath.letterFor(lat);
    }

    @Test
    public void utmZoneNumbersAndBandLetters() {
        assertEquals("30U", zone(51.5074, -0.1278));   // London
        assertEquals("31U", zone(48.8566, 2.3522));    // Paris
        assertEquals("18T", zone(40.7128, -74.0060));  // New York
        // zone edges: 6 degrees wide from 180W, the 180th meridian wraps to zone 1
        assertEquals(1, TileMath.numberFor(-180));
        assertEquals(1, TileMath.numberFor(-174.0001));
        // A zone's western edge belongs to it: -174 starts zone 2.
        assertEquals(2, TileMath.numberFor(-174));
        assertEquals(31, TileMath.numberFor(0));
        assertEquals(32, TileMath.numberFor(6));
        assertEquals(60, TileMath.numberFor(179.999));
        assertEquals(1, TileMath.numberFor(180));
        // band edges, no I or O; X runs 72N to 84N and latitudes beyond 80S..84N take the nearest band
        assertEquals('C', TileMath.letterFor(-80));
        assertEquals('C', TileMath.letterFor(-90));
        // Bands are 8 degrees wide from 80S with lower edges inclusive: -72 starts D and 0 starts
        // N.
        assertEquals('D', TileMath.letterFor(-72));
        assertEquals('N', TileMath.letterFor(0));
        assertEquals('P', TileMath.letterFor(8));
        assertEquals('V', TileMath.letterFor(56));
        assertEquals('W', TileMath.letterFor(64));
        // X alone is 12 degrees wide.
        assertEquals('X', TileMath.letterFor(72));
        assertEquals('X', TileMath.letterFor(83.9));
        assertEquals('X', TileMath.letterFor(90));
        // the rule is by longitude alone: GridOverlay itself moves the 31V label and drops 32X/34X/36X
        assertEquals("31V", zone(60, 4.5));
        assertEquals("32V", zone(60, 9));
        assertEquals("33X", zone(78, 15));
        assertEquals("32X", zone(78, 9));
    }

    @Test
    public void degreesFormatToTheNearestSecond() {
        assertEquals("51°30'0\"", CoordinateFormatter.format(51.5));
        // 0.5125° is 30.75', which gives 30' and 0.75 × 60 = 45".
        assertEquals("10°30'45\"", CoordinateFormatter.format(10.5125));
        assertEquals("0°7'40\"", CoordinateFormatter.format(0.1278));
        // 0.99999° is 3599.964", which rounds to 3600 and carries into the degree.
        assertEquals("2°0'0\"", CoordinateFormatter.format(1.99999)); // rounding carries into the degree
        // 0.99972° is 3598.992", which rounds to 3599, giving 59'59".
        assertEquals("179°59'59\"", CoordinateFormatter.format(179.99972));
    }

    @Test
    public void distanceInKilometresAndInitialBearing() {
        RoutePoint london = new RoutePoint(51.5074, -0.1278, 6371.0); // default radius, as DistanceOverlay makes them
        RoutePoint paris = new RoutePoint(48.8566, 2.3522, 6371.0);
        RoutePoint newYork = new RoutePoint(40.7128, -74.0060, 6371.0);
        // The second argument is the number of decimal places. Distance is the same both ways.
        assertEquals(343.5561, london.distanceTo(paris, 4), 1e-9);
        assertEquals(343.5561, paris.distanceTo(london, 4), 1e-9);
        assertEquals(5570.2222, london.distanceTo(newYork, 4), 1e-9);
        // The initial bearing differs each way (148.1 against 330.0), not by exactly 180.
        assertEquals(148.1156, london.bearingTo(paris), 1e-4);
        assertEquals(330.0211, paris.bearingTo(london), 1e-4);
        assertEquals(288.3297, london.bearingTo(newYork), 1e-4);
        // one degree of the equator; the four compass points; no movement
        RoutePoint origin = new RoutePoint(0, 0, 6371.0);
        // One degree on the equator is 6371 × π/180 = 111.1949 km.
        assertEquals(111.1949, origin.distanceTo(new RoutePoint(0, 1, 6371.0), 4), 1e-9);
        assertEquals(0.0, origin.bearingTo(new RoutePoint(1, 0, 6371.0)), 1e-9);
        assertEquals(90.0, origin.bearingTo(new RoutePoint(0, 1, 6371.0)), 1e-9);
        assertEquals(180.0, origin.bearingTo(new RoutePoint(-1, 0, 6371.0)), 1e-9);
        assertEquals(270.0, origin.bearingTo(new RoutePoint(0, -1, 6371.0)), 1e-9);
        assertEquals(0.0, london.distanceTo(london, 4), 0.0);
        // the radius sets the unit: the same arc in metres
        assertEquals(343556.0603, new RoutePoint(51.5074, -0.1278, 6371000.0).distanceTo(paris, 4), 1e-3);
    }
}
