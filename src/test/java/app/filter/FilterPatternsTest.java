/*
 * Checks the text pattern behind each drawer filter by giving it incidents that should match
 * followed by near misses, then asserting that exactly the matches come back in their original
 * order. Most filters read the incident category, while the place filters read the address
 * instead; a flag passed to the shared check helper picks which field a case fills and reads back.
 * The cases cover road closures by direction and loop, incident kinds whose patterns accept
 * alternative words or exclude a neighbour, car park availability bands that must match the whole
 * band text, and the filter that keeps everything.
 */
package app.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.mivalix.trafmon.england.model.webdata.Incident;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The drawer filters' patterns: for each family a match and its near misses. */
public class FilterPatternsTest {

    /**
     * Every text field is left empty except category and address, so a match can only come from
     * the one field a case puts text into.
     */
    private static Incident incident(String category, String address) {
        return new Incident(0, "", "", category, "", "", "", "", address, "");
    }

    /** The filter keeps exactly the incidents whose category (or address) is in yes, in order. */
    private static void check(IncidentFilter filter, boolean byAddress, List<String> yes, List<String> no) {
        // Matches go in first and misses after them, so the kept list equals yes only if the
        // filter drops every miss and keeps the matches in input order; one stray miss or a
        // reordering fails the single assertion below.
        ArrayList<Incident> all = new ArrayList<>();
        for (String s : yes) all.add(byAddress ? incident("", s) : incident(s, ""));
        for (String s : no) all.add(byAddress ? incident("", s) : incident(s, ""));
        List<String> kept = new ArrayList<>();
        // Reads back the same field the cases were built on, so an address case compares
        // addresses, and the filter's name labels any failure message.
        for (Incident i : filter.filter(all)) kept.add(byAddress ? i.getAddress() : i.getCategory());
        assertEquals(filter.getName(), yes, kept);
    }

    /**
     * Shortcut for the category cases, which make up most of the checks.
     */
    private static void check(IncidentFilter filter, List<String> yes, List<String> no) {
        check(filter, false, yes, no);
    }

    @Test
    public void roadClosureAndItsDirectionsAndLoops() {
        // Both the bracketed form and the plural upper-case form count as a closure; a lane
        // closure, the two words run together, and a closure with a direction inside the brackets
        // are the near misses.
        check(new RoadClosureFilter(), List.of("Collision (Road Closure)", "Accident (Closure)", "ROAD CLOSURES"),
                List.of("Roadworks (Lane Closure)", "Roadclosure", "Accident (Closure Eastbound)"));
        // The direction has to follow the words Road Closure. A direction placed before them, the
        // opposite direction, or a lane closure all miss, and the two-direction text still counts
        // as eastbound.
        check(new RoadClosureEastFilter(), List.of("Road Closure (Eastbound)", "Road Closure Eastbound and Westbound"),
                List.of("Eastbound (Road Closure)", "Road Closure (Westbound)", "Lane Closure Eastbound"));
        check(new RoadClosureWestFilter(), List.of("Road Closure (Westbound)"), List.of("Road Closure (Eastbound)"));
        check(new RoadClosureNorthFilter(), List.of("Road Closures Northbound"), List.of("Road Closure Southbound"));
        check(new RoadClosureSouthFilter(), List.of("Police Activity (Road Closure Southbound)"),
                List.of("Road Closure Northbound"));
        // The two-direction filters need both directions in the listed order: one direction alone,
        // or westbound named before eastbound, is a miss.
        check(new RoadClosureEastWestFilter(), List.of("Road Closure Eastbound and Westbound"),
                List.of("Road Closure Eastbound", "Road Closure Westbound and Eastbound"));
        check(new RoadClosureNorthSouthFilter(), List.of("Road Closure Northbound and Southbound"),
                List.of("Road Closure Northbound"));
        // Loop filters depend on order too, so Inner Loop placed ahead of Road Closure does not
        // match.
        check(new RoadClosureInnerLoopFilter(), List.of("Road Closure (Inner Loop)"),
                List.of("Road Closure (Outer Loop)", "Inner Loop (Road Closure)"));
        check(new RoadClosureOuterLoopFilter(), List.of("Road Closure Outer Loop"), List.of("Road Closure Inner Loop"));
    }

    @Test
    public void incidentTypesWithAlternativesOrExclusions() {
        // Accident is accepted as an alternative word, while Collisionless shows that the word may
        // not run on into a longer one.
        check(new CollisionFilter(), List.of("Collision (Road Closure)", "Accident (Closure)"), List.of("Collisionless"));
        // Roadworks accepts one or more spaces between Road and Works but excludes the emergency
        // kind. That kind has its own filter below, which in turn rejects the spaced spelling.
        check(new RoadworkFilter(), List.of("Roadworks (Lane Closure)", "Road  Works"),
                List.of("Emergency Roadworks (Lane Closure)", "Roadworker"));
        check(new EmergencyRoadworkFilter(), List.of("Emergency Roadworks (Lane Closure)"), List.of("Emergency Road Works"));
        // Heavy traffic also takes Congestion, weather closures take both the bracketed and the
        // plain form, and Traffic Incidents must not run on into a longer word.
        check(new HeavyTrafficFilter(), List.of("Traffic Incident (Heavy Traffic)", "Congestion"), List.of("Heavy Rain"));
        check(new WeatherClosureFilter(), List.of("Weather (Road Closure)", "Weather Closure"), List.of("Weatherproof"));
        check(new TrafficIncidentFilter(), List.of("Traffic Incidents"), List.of("Traffic Incidental"));
    }

    @Test
    public void carParkBandsAreAnchoredAndBounded() {
        // Band patterns are anchored at the start and bounded after the number. Text before
        // Available, an extra digit such as 05, 200 or 500, or missing spaces around < and > all
        // miss, while letter case does not matter and text after a following space is allowed.
        check(new CarLotsBand0Filter(), List.of("Available Car Parking Lots 0", "available car parking lots 0 (x)"),
                List.of("Available Car Parking Lots 05", "Status: Available Car Parking Lots 0"));
        check(new CarLotsBand1Filter(), List.of("Available Car Parking Lots 1 < 20"),
                List.of("Available Car Parking Lots 1 < 200", "Available Car Parking Lots 1<20"));
        check(new CarLotsBand2Filter(), List.of("Available Car Parking Lots 20 < 50"),
                List.of("Available Car Parking Lots 20 < 500"));
        check(new CarLotsBand3Filter(), List.of("Available Car Parking Lots > 50"),
                List.of("Available Car Parking Lots >50", "Available Car Parking Lots > 500"));
        // The vehicle word is part of each pattern, so car band text fails the heavy vehicle
        // filter of the same band, and neighbouring motorcycle bands exclude each other.
        check(new HeavyVehicleLotsBand0Filter(), List.of("Available Heavy Vehicle Parking Lots 0"),
                List.of("Available Car Parking Lots 0"));
        check(new HeavyVehicleLotsBand3Filter(), List.of("Available Heavy Vehicle Parking Lots > 50"),
                List.of("Available Heavy Vehicle Parking Lots > 500"));
        check(new MotorcycleLotsBand1Filter(), List.of("Available Motorcycle Parking Lots 1 < 20"),
                List.of("Available Motorcycle Parking Lots 20 < 50"));
        check(new MotorcycleLotsBand2Filter(), List.of("Available Motorcycle Parking Lots 20 < 50"),
                List.of("Available Motorcycle Parking Lots 1 < 20"));
    }

    @Test
    public void placeFiltersReadTheAddressAndAllKeepsEverything() {
        // Place filters are checked on the address. A name glued to more letters is a miss, the
        // shortened harbour spelling is accepted while the full one is not, and the lake district
        // name must be written with no spaces.
        check(new CarparkMarinaFilter(), true, List.of("Marina Bay Sands"), List.of("Marinaside Rd"));
        check(new CarparkOrchardFilter(), true, List.of("313 ORCHARD Road"), List.of("Orchardson St"));
        check(new HarbourfrontFilter(), true, List.of("HarbFront Ave"), List.of("Harbourfront Centre"));
        check(new JurongLakeDistrictFilter(), true, List.of("JurongLakeDistrict"), List.of("Jurong Lake District"));
        // the category is not looked at
        assertEquals(0, new CarparkMarinaFilter().filter(new ArrayList<>(List.of(incident("Marina", "Elsewhere")))).size());

        // Categories arranged out of sorted order let the equality check also catch reordering.
        // AllFilter must return an equal list that is a separate list object, and an empty input
        // must give an empty result.
        ArrayList<Incident> in = new ArrayList<>(List.of(incident("b", ""), incident("", ""), incident("a", "")));
        ArrayList<Incident> out = new AllFilter().filter(in);
        assertEquals(in, out);
        assertNotSame(in, out);
        assertTrue(new AllFilter().filter(new ArrayList<>()).isEmpty());
    }
}
