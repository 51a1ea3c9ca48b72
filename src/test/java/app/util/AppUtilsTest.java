/*
 * Checks the lookup rules of the AppUtils companion: drawer menu ids and stored names mapped to
 * filters, category text mapped to an icon when several patterns match, title casing of compound
 * names, and the JSON form of a feed item. The filter test walks every generated id beginning with
 * nav_, skips those that are not filters, and requires each of the rest to give a distinct named
 * filter that its name maps back to. The icon cases fix the precedence among overlapping patterns.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.filter.AllFilter;
import app.filter.HeavyVehicleLotsBand2Filter;
import app.filter.IncidentFilter;
import app.filter.MotorcycleLotsBand3Filter;
import app.filter.RoadClosureEastWestFilter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.RSSItem;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** AppUtils' rules: drawer id and stored name to filter, category to icon, title case, toJson. */
public class AppUtilsTest {

    /**
     * Short alias so each call reads as U.method.
     */
    private static final AppUtils.Companion U = AppUtils.Companion;

    @Test
    public void everyDrawerFilterIdHasItsOwnFilterThatItsStoredNameGivesBack() throws Exception {
        // Drawer ids for groups, the header and commands, which are not filters and are skipped.
        Set<String> notFilters = Set.of("nav_all_alerts", "nav_about_and_feedback", "nav_commands", "nav_feed",
                "nav_filters", "nav_header", "nav_settings");
        Set<String> names = new HashSet<>();
        // Reads every field of the generated R.id class by reflection, so a new nav_ id is checked
        // without editing the test; it must either be listed above or map to a filter of its own.
        for (Field f : R.id.class.getFields()) {
            if (!f.getName().startsWith("nav_") || notFilters.contains(f.getName())) continue;
            IncidentFilter filter = U.getFilterForMenuId(f.getInt(null));
            // A filter id must not fall back to AllFilter, which is what command ids give.
            assertNotEquals(f.getName(), AllFilter.class, filter.getClass());
            // Names must be unique, and each name must give back a filter of the same class.
            assertTrue("duplicate name " + filter.getName(), names.add(filter.getName()));
            assertEquals(filter.getClass(), U.getFilterByName(filter.getName()).getClass());
        }
        // The drawer must reach 37 distinct filters.
        assertEquals(37, names.size());
        assertEquals(RoadClosureEastWestFilter.class, U.getFilterForMenuId(R.id.nav_road_closure_east_west).getClass());
        assertEquals(HeavyVehicleLotsBand2Filter.class, U.getFilterForMenuId(R.id.nav_carpark_h_2).getClass());
        assertEquals(MotorcycleLotsBand3Filter.class, U.getFilterForMenuId(R.id.nav_carpark_y_3).getClass());
        // "All alerts" and the command items clear the filter; a stored name that is unknown gives null
        assertEquals(AllFilter.class, U.getFilterForMenuId(R.id.nav_all_alerts).getClass());
        assertEquals(AllFilter.class, U.getFilterForMenuId(R.id.nav_settings).getClass());
        assertEquals(AllFilter.class, U.getFilterByName("All").getClass());
        assertNull(U.getFilterByName("Road Closure"));
    }

    @Test
    public void theMostSpecificIconWinsWhenSeveralPatternsMatch() {
        // The two-direction and loop icons beat the single-direction and plain closure icons that
        // the same text would also match. A closure with no direction or loop gets the generic
        // closure icon.
        assertEquals(R.drawable.ic_road_closure_east_west, U.getCategoryIconRes("Road Closure Eastbound and Westbound"));
        assertEquals(R.drawable.ic_road_closure_north_south, U.getCategoryIconRes("Road Closure Northbound and Southbound"));
        assertEquals(R.drawable.ic_road_closure_west, U.getCategoryIconRes("Road Closure (Westbound)"));
        assertEquals(R.drawable.ic_road_closure_inner_loop, U.getCategoryIconRes("Road Closure (Inner Loop) Eastbound"));
        assertEquals(R.drawable.ic_road_closure, U.getCategoryIconRes("Road Closure (Slip Road)"));
        // incident kinds come before closures, emergency roadworks before roadworks
        assertEquals(R.drawable.ic_collision, U.getCategoryIconRes("Accident (Closure)"));
        assertEquals(R.drawable.ic_vehicle_fire, U.getCategoryIconRes("Vehicle Fire (Road Closure Eastbound)"));
        assertEquals(R.drawable.ic_emergency_roadwork, U.getCategoryIconRes("Emergency Roadworks (Lane Closure)"));
        assertEquals(R.drawable.ic_roadwork, U.getCategoryIconRes("Roadworks (Lane Closure)"));
        // Congestion reaches the heavy traffic icon, and car park band text gets the icon of its
        // own band.
        assertEquals(R.drawable.ic_heavy_traffic, U.getCategoryIconRes("Congestion"));
        assertEquals(R.drawable.ic_carpark_c_1, U.getCategoryIconRes("Available Car Parking Lots 1 < 20"));
        // Text that matches no pattern, such as a lane closure alone or an empty category, falls
        // back to the general traffic incidents icon.
        assertEquals(R.drawable.ic_traffic_incidents, U.getCategoryIconRes("Lane Closure"));
        assertEquals(R.drawable.ic_traffic_incidents, U.getCategoryIconRes(""));
    }

    @Test
    public void titleCaseSplitsFilterAndFieldNames() {
        // A capital letter or the first digit starts a new word. A run of capitals stays one word
        // up to the capital that begins the next word, so URLName gives URL Name. The first letter
        // is raised, runs of spaces collapse to one, and later lowercase words stay lowercase.
        assertEquals("Road Closure East West", U.toTitleCase("RoadClosureEastWest"));
        assertEquals("Car Lots Band 0", U.toTitleCase("CarLotsBand0"));
        assertEquals("URL Name", U.toTitleCase("URLName"));
        assertEquals("Pub Date", U.toTitleCase("pubDate"));
        assertEquals("A b", U.toTitleCase("a   b"));
    }

    @Test
    public void toJsonListsEveryFieldWithItsValueAndStripsQuotes() throws Exception {
        // Only four fields are set; all the rest must still be listed, with a value each.
        RSSItem item = new RSSItem();
        item.setGuid("GUID-1");
        item.setCategory(List.of("Collision", "Road Closure"));
        item.setDescription("Location : J1 \"north\"\nReason : crash");
        item.setLink("https://example.test/report?id=1");
        JsonObject json = JsonParser.parseString(U.toJson(item)).getAsJsonObject();
        JsonArray names = json.getAsJsonArray("fieldNames");
        JsonArray values = json.getAsJsonArray("fieldValues");
        // Sixteen names with one value each, in fixed positions: guid first, category at 2 in its
        // list text form, description at 3, link at 4 and eventEnd last.
        assertEquals(16, names.size());
        assertEquals(names.size(), values.size());
        assertEquals("guid", names.get(0).getAsString());
        assertEquals("GUID-1", values.get(0).getAsString());
        assertEquals("[Collision, Road Closure]", values.get(2).getAsString());
        // Double quotes are stripped from values, while the newline is kept.
        assertEquals("Location : J1 north\nReason : crash", values.get(3).getAsString());
        assertEquals("link", names.get(4).getAsString());
        assertEquals("https://example.test/report?id=1", values.get(4).getAsString());
        assertEquals("eventEnd", names.get(15).getAsString());
        // A field that was never set gives an empty string.
        assertEquals("", values.get(15).getAsString());
    }
}
