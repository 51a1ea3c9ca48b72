/*
 * Tests the map tools on the one-pane main screen against two stored incidents, with the map tab
 * shown, the camera at 51.5, 0.0 and incident id0 selected. The circle is centred on the selected
 * incident and takes its radius and unit from a dialog that also saves them to preferences. The
 * distance line runs from the selected incident through any points added, ending at the camera
 * centre, and is redrawn as the camera moves. Reflection reads the overlays' private state and the
 * map object's shape collections to check what is drawn.
 */
package com.mivalix.trafmon.england;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.mivalix.trafmon.england.view.MainActivity;

import java.lang.reflect.Field;
import java.util.Collection;

import app.map.CircleOverlay;
import app.map.MapOverlay;
import app.map.TrafficMapFragment;
import kotlin.Triple;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The radius circle, the distance measure and the toolbar search on the one-pane main screen. */
@RunWith(RobolectricTestRunner.class)
public class MapToolsTest {

    /**
     * Built fresh in setUp for each test.
     */
    private MainActivity activity;
    /**
     * The map fragment, found by its tag; the tests move its camera and read its circle and
     * distance overlays.
     */
    private TrafficMapFragment map;

    /**
     * Each test starts from this state: id0 selected at 51.5, -0.1 and the camera 0.1 degrees east
     * of it at 51.5, 0.0.
     */
    @Before
    public void setUp() throws Exception {
        // Clears static singletons so the map and list fragments don't stay tied to a previous
        // test's activity.
        AppTestSupport.resetAppSingletons();
        // Stores id0 at lng -0.1 and id1 at lng -0.2, both at lat 51.5.
        AppTestSupport.storeIncidents(2);
        activity = AppTestSupport.launchMain().get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        AppTestSupport.idle();
        // The map fragment is added after the second tab is selected, which is why setUp idles
        // first.
        map = (TrafficMapFragment) activity.getSupportFragmentManager().findFragmentByTag("TrafficMapFragment");
        map.moveCameraTo(51.5, 0.0, 12f, false);
        // what a tap on the marker of incident id0 (51.5, -0.1) reports
        activity.onIncidentSelected("id0", 0, "IncidentOverlay");
        AppTestSupport.idle();
    }

    @Test
    public void radiusCircleFollowsTheRadiusDialog() throws Exception {
        click(R.id.circleButton);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.radiusLayout).getVisibility());
        // The default radius of 100 is drawn as 100 * 1000 = 100000 metres.
        assertCircle(100 * 1000.0);

        click(R.id.radiusButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's form is the first child of its content view: child 1 holds the radius text,
        // child 2 the unit spinner, child 3 the button that applies them.
        ViewGroup form = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("100", ((EditText) form.getChildAt(1)).getText().toString());
        ((EditText) form.getChildAt(1)).setText("5");
        ((Spinner) form.getChildAt(2)).setSelection(2);
        // Applying closes the dialog, updates the buttons' text, saves radius and unit index, and
        // redraws the circle.
        form.getChildAt(3).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("5", text(R.id.radiusButton));
        assertEquals("Radius (mi)", text(R.id.radiusLabelButton));
        assertEquals(5, AppTestSupport.prefs().getInt("prefCircleRadius", 0));
        assertEquals(2, AppTestSupport.prefs().getInt("prefCircleRadiusUnitIdx", 0));
        // Five miles in metres: 5 * 1609.344 = 8046.72.
        assertCircle(5 * 1609.344);

        click(R.id.circleButton);
        assertFalse(map.circleOverlay.isVisible());
        // Switching the circle off removes it from the map as well as hiding it.
        assertEquals(0, mapShapes("circles").size());
        // opened again, the circle keeps the unit chosen in the dialog
        click(R.id.circleButton);
        assertCircle(5 * 1609.344);
    }

    @Test
    public void distanceLineFollowsTheCamera() {
        ShadowToast.reset();
        click(R.id.distanceButton);
        assertEquals("Move the map to measure", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.distanceLayout).getVisibility());
        // The line runs from id0 (51.5, -0.1) to the camera (51.5, 0.0): 0.1 degrees of longitude
        // at 51.5N is about 6.9220 km, and the bearing rounds to due east.
        assertDistance("6.9220", "90.0\u00b0");

        click(R.id.undoPointButton);
        // Undo with no added point shows a toast and leaves the line unchanged.
        assertEquals("No previous point to remove", ShadowToast.getTextOfLatestToast());

        // Adding a point fixes the current camera centre as a vertex; moving to 51.6 adds a due
        // north leg of about 11.1195 km, so the total is 18.0415 and the bearing 0.0 degrees.
        click(R.id.addPointButton);
        moveCamera(51.6, 0.0);
        assertDistance("18.0415", "0.0\u00b0");
        ShadowToast.reset();
        // A successful undo shows no toast; the line goes straight from id0 to 51.6, 0.0, giving
        // 13.0940 km at 31.8 degrees.
        click(R.id.undoPointButton);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertDistance("13.0940", "31.8\u00b0");

        click(R.id.distanceUnitButton);
        ListView units = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                ListView.class);
        // The unit list sits somewhere inside the popup's content view; position 2 picks miles.
        units.performItemClick(null, 2, 2);
        assertEquals("mi", text(R.id.distanceUnitButton));
        assertEquals(2, AppTestSupport.prefs().getInt("prefDistanceUnitIdx", 0));
        moveCamera(51.5, 0.0);
        // The same line as at the start in miles: 6.9220 / 1.609344 = 4.3011.
        assertDistance("4.3011", "90.0\u00b0");

        click(R.id.distanceButton);
        assertFalse(map.distanceOverlay.isVisible());
        // Switching distance off removes the line from the map as well.
        assertEquals(0, mapShapes("polylines").size());
    }

    @Test
    public void searchFieldEchoesWhatIsTyped() {
        // The search field is the action view of the toolbar's custom filter item, and it only
        // exists once that item is expanded.
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_custom_filter);
        item.expandActionView();
        SearchView search = (SearchView) item.getActionView();
        // Without submitting, only the text-change callback fires; with submit, the submit
        // callback fires after it, so the latest toast is the submit one.
        search.setQuery("M25", false);
        assertEquals("onQueryTextChange M25", ShadowToast.getTextOfLatestToast());
        search.setQuery("M25", true);
        assertEquals("onQueryTextSubmit M25", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Idles after the click so the work it posts has run before the caller asserts.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        AppTestSupport.idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles after the move so the camera change reaches the distance overlay before the next
     * assertion.
     */
    private void moveCamera(double lat, double lng) {
        map.moveCameraTo(lat, lng, 12f, false);
        AppTestSupport.idle();
    }

    /**
     * Exactly one polyline on the map means the line is redrawn in place as the camera moves
     * rather than added again.
     */
    private void assertDistance(String distance, String bearing) {
        assertEquals(distance, text(R.id.distanceValueButton));
        assertEquals(bearing, text(R.id.bearingValueUnitButton));
        assertEquals(1, mapShapes("polylines").size());
    }

    /** The circle is drawn (one on the map) round incident id0 with the radius in metres. */
    private void assertCircle(double radius) throws Exception {
        // The circle's data is a triple of (lng, lat, radius), so the centre is id0's -0.1, 51.5.
        CircleOverlay circle = map.circleOverlay;
        assertTrue(circle.isVisible());
        Triple<?, ?, ?> data = (Triple<?, ?, ?>) field(CircleOverlay.class, circle, "circleData");
        assertEquals(new Triple<>(-0.1, 51.5, radius), data);
        assertEquals(1, mapShapes("circles").size());
    }

    private Collection<?> mapShapes(String kind) {
        try {
            // The overlay's map object is held in a private field declared on MapOverlay; its
            // shapes are read from a field named kind on that object's own class.
            Object googleMap = field(MapOverlay.class, map.circleOverlay, "map");
            return (Collection<?>) field(googleMap.getClass(), googleMap, kind);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * getDeclaredField sees only fields declared on the given class itself, not inherited ones, so
     * callers pass the declaring class.
     */
    private static Object field(Class<?> type, Object target, String name) throws ReflectiveOperationException {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Depth-first search that returns the first view of the given type, or null when none is
     * found.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
