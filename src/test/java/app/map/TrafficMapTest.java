/*
 * Exercises the main activity's map tab under Robolectric against a local feed server. It covers
 * incident markers and their icons, drawer filtering, fit all, the heatmap, map type, grid
 * overlays with a colour picker, and the bottom sheet for a tapped marker. Each test launches the
 * activity, runs the startup download of eight records, selects the second tab and captures the
 * map once the fragment hands it over. Map settings are also checked after a restart, which
 * destroys the activity and launches a new one. The map object keeps its markers, overlays,
 * polygons, polylines and type in private fields, which the tests read by reflection.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.incidents.IncidentRepository;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mivalix.trafmon.england.AppTestSupport;
import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.Incident;
import com.mivalix.trafmon.england.view.IncidentDetailActivity;
import com.mivalix.trafmon.england.view.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The map tab: markers, heatmap, fit all, map type, grids and the selected incident. */
@RunWith(RobolectricTestRunner.class)
public class TrafficMapTest {

    /** The M5 incident of stubs/feeds/rss/UnplannedEvents.xml. */
    private static final String M5_ID = "GUID-4810277";
    /**
     * Coordinates of that incident, used to start the camera over it and to tap its marker.
     */
    private static final LatLng M5 = new LatLng(52.171045, -2.169118);

    private MockWebServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private GoogleMap map;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        server = AppTestSupport.startFeedServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * A marker per incident with its icon, narrowed by a drawer filter; heatmap,
     * fit all and map type, all kept for the next start.
     */
    @Test
    public void mapShowsIncidentsAndKeepsHeatmapMapTypeAndCamera() throws Exception {
        // before the map is ready: moving the camera does nothing, an overlay with no cameras shows none
        new TrafficMapFragment().moveCamera(M5.latitude, M5.longitude, true);
        // applyVisibility(true) and isVisible are called on an overlay that is attached to no map
        // at all, and neither may need one.
        CameraOverlay cameras = new CameraOverlay();
        cameras.applyVisibility(true);
        assertTrue(cameras.isVisible());

        start();
        Marker m5 = null;
        // Waits for exactly eight tagged markers, one per stored incident, and keeps the one
        // tagged with the M5 guid.
        for (Marker marker : incidentMarkers(8)) {
            m5 = M5_ID.equals(marker.getTag()) ? marker : m5;
        }
        // The marker's options hold a descriptor whose bitmap was created from another bitmap,
        // which in turn was made from a drawable resource. Following the shadows back gives that
        // resource id, which must be the icon for this category.
        Bitmap icon = field(field(field(m5, "options"), "icon"), "bitmap");
        assertEquals(R.drawable.ic_disabled_in_roadway, shadowOf(shadowOf(icon).getCreatedFromBitmap()).getCreatedFromResId());
        Menu drawer = ((NavigationView) activity.findViewById(R.id.navigation_view)).getMenu();
        // The police activity filter leaves one incident, so exactly one marker remains; choosing
        // all alerts brings back all eight.
        drawer.performIdentifierAction(R.id.nav_police_activity, 0);
        assertEquals("GUID-4810312", incidentMarkers(1).get(0).getTag());
        drawer.performIdentifierAction(R.id.nav_all_alerts, 0);
        incidentMarkers(8);

        // Fit all must move the camera so that every stored incident lies inside the visible
        // bounds. The resulting zoom, below 10, is kept to compare after the restart.
        menu(R.id.menu_fit_all);
        LatLngBounds shown = map.getProjection().getVisibleRegion().latLngBounds;
        for (Incident incident : IncidentRepository.Companion.obtain(activity).getIncidents()) {
            assertTrue(incident.getTitle(), shown.contains(position(incident)));
        }
        float zoom = map.getCameraPosition().zoom;
        assertTrue(zoom < 10);

        // Heatmap mode adds one tile overlay and hides the incident markers, and the menu item is
        // then retitled to offer markers again.
        menu(R.id.menu_heatmap);
        assertEquals(1, this.<Collection<?>>field(map, "tileOverlays").size());
        incidentMarkers(0);
        assertEquals("Markers", menuItem(R.id.menu_heatmap).getTitle().toString());

        // Entry 1 of the layers dialog is satellite.
        menu(R.id.menu_layers);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, (int) field(map, "mapType"));

        // After the restart, the map type, the heatmap overlay, the hidden markers and the zoom
        // must all come back. Zoom is compared within 0.01 because the camera is stored as floats.
        restart();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, (int) field(map, "mapType"));
        assertEquals(1, this.<Collection<?>>field(map, "tileOverlays").size());
        incidentMarkers(0);
        assertEquals("Markers", menuItem(R.id.menu_heatmap).getTitle().toString());
        assertEquals(zoom, map.getCameraPosition().zoom, 0.01);
    }

    /** UTM zones with zone labels, then degrees with degree labels, in the picked colour. */
    @Test
    public void gridsDrawZonesAndDegreesInThePickedColour() throws Exception {
        // Stores a camera at 52, -1.5 with zoom 6 before launch, so the zone and degree grids near
        // that point fall in view.
        AppTestSupport.prefs().edit().putFloat("lat", 52f).putFloat("lng", -1.5f).putFloat("zoom", 6f).commit();
        start();

        // Grid entry 1 draws zones as polygons, plus a label marker at each zone centre; the zone
        // under this view has its centre at 52, -3.
        chooseGrid(1);
        assertFalse(this.<Collection<?>>field(map, "polygons").isEmpty());
        assertTrue("zone 30U is labelled at its centre", hasMarkerAt(52, -3));

        // Entry 2 switches to degree lines: zone polygons and labels are removed, polylines
        // appear, and untagged markers serve as labels.
        chooseGrid(2);
        assertTrue(this.<Collection<?>>field(map, "polygons").isEmpty());
        assertFalse(hasMarkerAt(52, -3));
        assertFalse(this.<Collection<?>>field(map, "polylines").isEmpty());
        int latitudeLabels = 0;
        int longitudeLabels = 0;
        for (Marker label : this.<Collection<Marker>>field(map, "markers")) {
            // Labels carry no tag, which separates them from incident markers. A label on a
            // multiple of 5 degrees latitude counts as a latitude label, one on a multiple of 5
            // longitude as a longitude label, and both kinds must exist.
            if (label.getTag() == null) {
                latitudeLabels += label.getPosition().latitude % 5 == 0 ? 1 : 0;
                longitudeLabels += label.getPosition().longitude % 5 == 0 ? 1 : 0;
            }
        }
        assertTrue(latitudeLabels > 0 && longitudeLabels > 0);

        // Entry 3 opens the colour picker. A touch at the top right corner of the
        // saturation-brightness square is expected to give opaque red, 0xFFFF0000, once confirmed.
        chooseGrid(3);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        View satVal = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
        touch(satVal, MotionEvent.ACTION_DOWN, satVal.getWidth(), 0);
        touch(satVal, MotionEvent.ACTION_UP, satVal.getWidth(), 0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        // The colour is read back as a long from preferences, and the cast to int recovers the
        // ARGB value to compare.
        assertEquals(0xFFFF0000, (int) AppTestSupport.prefs().getLong("prefGridLineColor", 0));
        // Every grid line already drawn must take the new colour, not only lines drawn later.
        for (Object line : this.<Collection<?>>field(map, "polylines")) {
            assertEquals(0xFFFF0000, (int) field(field(line, "options"), "color"));
        }

        // After the restart, the degree grid returns without zone polygons, drawn in the stored
        // colour.
        restart();
        assertTrue(this.<Collection<?>>field(map, "polygons").isEmpty());
        Object line = this.<Collection<?>>field(map, "polylines").iterator().next();
        assertEquals(0xFFFF0000, (int) field(field(line, "options"), "color"));
    }

    /** A tapped marker fills the bottom sheet and its buttons; a tap on the map clears it. */
    @Test
    public void tappedIncidentFillsTheBottomSheet() throws Exception {
        // Starting the camera on the incident at zoom 12 puts its marker on screen, where a tap
        // can reach it through its projected position.
        AppTestSupport.prefs().edit().putFloat("lat", (float) M5.latitude).putFloat("lng", (float) M5.longitude)
                .putFloat("zoom", 12f).commit();
        start();
        incidentMarkers(8);
        // The tap selects the marker, which shows the sheet with the incident's description as its
        // title.
        tap(M5);
        View sheet = activity.findViewById(R.id.bottom_sheet1);
        assertEquals(View.VISIBLE, sheet.getVisibility());
        TextView title = sheet.findViewById(R.id.bottomTitleTextView);
        Incident incident = IncidentRepository.Companion.obtain(activity).getIncident(M5_ID);
        assertEquals(incident.getDescription(), title.getText().toString());

        // The camera is moved away first, so the title tap can be seen bringing it back to the
        // incident.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51, 0), 12f));
        title.performClick();
        AppTestSupport.idle();
        assertEquals(M5.latitude, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(M5.longitude, map.getCameraPosition().target.longitude, 1e-6);

        // Each sheet button starts one activity: the detail screen with the guid under the
        // fragment's extra key, a geo view intent led by the incident's coordinates, and the
        // incident's report link.
        sheet.findViewById(R.id.moreInfoButton).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(IncidentDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(M5_ID, detail.getStringExtra(IncidentDetailsFragment.Companion.getTextIdKey()));
        sheet.findViewById(R.id.directionsButton).performClick();
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertTrue(directions.getDataString().startsWith("geo:52.171045,-2.169118?q="));
        sheet.findViewById(R.id.openLinkButton).performClick();
        assertEquals("https://www.trafficengland.com/traffic-report",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // A tap at screen point 10,10 lands on empty map and hides the sheet.
        tap(map.getProjection().fromScreenLocation(new Point(10, 10)));
        assertEquals(View.GONE, sheet.getVisibility());
    }

    /** First start: the feed is downloaded, then the map tab is opened. */
    private void start() throws Exception {
        controller = AppTestSupport.launchMain();
        // runStartedDownload runs the download that the launch kicked off and returns its status
        // message, which must report all eight records.
        assertEquals("Downloaded 8 records", AppTestSupport.runStartedDownload());
        openMapTab();
    }

    /** The app is closed and started again, with the incidents stored. */
    private void restart() {
        // The controller runs the full pause, stop and destroy sequence, so the next launch has
        // only stored settings and incidents to go on.
        controller.pause().stop().destroy();
        controller = AppTestSupport.launchMain();
        openMapTab();
    }

    /** In one pane the map is on the second tab; the map is taken once the stand-in hands it over. */
    private void openMapTab() {
        activity = controller.get();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // This idle lets the tab change attach the fragment before the map is requested; the
        // second idle delivers the map to the callback.
        AppTestSupport.idle();
        mapFragment().getMapAsync(ready -> map = ready);
        AppTestSupport.idle();
    }

    private TrafficMapFragment mapFragment() {
        // The fragment is looked up by tag, so the tag used when it is added must stay the same.
        return (TrafficMapFragment) activity.getSupportFragmentManager().findFragmentByTag("TrafficMapFragment");
    }

    /** Clustering renders on a background thread: waits until the incident markers number n. */
    private List<Marker> incidentMarkers(int n) throws InterruptedException {
        List<Marker> found = new ArrayList<>();
        // Polls every 20 ms for up to 10 seconds and rebuilds the list each round, since markers
        // can change between rounds.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            AppTestSupport.idle();
            found.clear();
            for (Marker marker : this.<Collection<Marker>>field(map, "markers")) {
                // Only visible, tagged markers count, so untagged grid labels and hidden markers
                // are skipped.
                if (marker.isVisible() && marker.getTag() != null) {
                    found.add(marker);
                }
            }
            if (found.size() == n) {
                return found;
            }
        }
        fail("expected " + n + " incident markers, found " + found.size());
        // Never reached, because fail throws; the return exists only to satisfy the compiler.
        return found;
    }

    private boolean hasMarkerAt(double lat, double lng) {
        for (Marker marker : this.<Collection<Marker>>field(map, "markers")) {
            // The comparison is exact, so a label must sit precisely at the given coordinates.
            if (marker.getPosition().latitude == lat && marker.getPosition().longitude == lng) {
                return true;
            }
        }
        return false;
    }

    private MenuItem menuItem(int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        // Idles so that the item's effects reach the map before the caller asserts.
        AppTestSupport.idle();
    }

    private void chooseGrid(int which) {
        menu(R.id.menu_grid);
        // Picks the dialog entry by its position in the list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        AppTestSupport.idle();
    }

    /** A finger down and up where the place shows on the map's view. */
    private void tap(LatLng place) {
        // Converts the place to screen pixels through the current projection, so the camera must
        // already show that place.
        Point at = map.getProjection().toScreenLocation(place);
        View view = mapFragment().getView();
        touch(view, MotionEvent.ACTION_DOWN, at.x, at.y);
        touch(view, MotionEvent.ACTION_UP, at.x, at.y);
        AppTestSupport.idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static LatLng position(Incident incident) {
        // Coordinates are stored as text, and a value that is not numeric would throw
        // NumberFormatException here.
        return new LatLng(Double.parseDouble(incident.getLat()), Double.parseDouble(incident.getLng()));
    }

    /** The stand-in keeps what the app put on the map in private fields; the test reads them. */
    @SuppressWarnings("unchecked")
    private <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the object's own class, so a field declared in a
            // superclass would not be found.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            // Turns any reflection failure into an assertion failure of the test.
            throw new AssertionError(e);
        }
    }
}
