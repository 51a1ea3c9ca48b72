/*
 * Checks the main screen's start and its feed downloads against a local MockWebServer, which setUp
 * starts and tearDown shuts down. Each test launches MainActivity, which starts DownloadService.
 * runStartedDownload then returns a result text for that download, such as "Downloaded 8 records",
 * "No updates" or "Unable to retrieve feed". The refresh test reaches SwipeRefreshLayout's private
 * listener by reflection in pull(), so no touch gesture has to be simulated.
 */
package com.mivalix.trafmon.england;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.mivalix.trafmon.england.common.DownloadService;
import com.mivalix.trafmon.england.view.MainActivity;

import java.lang.reflect.Field;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAndRefreshTest {

    /**
     * Serves the feed. A fresh server is made for each test, and one test shuts it down midway to
     * make a download fail.
     */
    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetAppSingletons();
        server = AppTestSupport.startFeedServer();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void firstStartDownloadsTheFeed() throws Exception {
        MainActivity activity = AppTestSupport.launchMain().get();
        // The title is checked after the download, so a finished download must leave the app name
        // in place.
        assertEquals("Downloaded 8 records", AppTestSupport.runStartedDownload());
        assertEquals("Trafmon England", activity.getSupportActionBar().getTitle().toString());
    }

    /** The main screen's parts, the consent question, and a refresh at once with nothing stored. */
    @Test
    public void startShowsTheMainScreenAndAsksForConsent() {
        // A stored last-update text must appear as the toolbar subtitle at start, before any
        // download has finished.
        AppTestSupport.prefs().edit().putString("prefLastUpdated", "Sun, 15 Jun 2025 10:00:00 GMT").commit();
        MainActivity activity = AppTestSupport.launchMain().get();

        assertEquals("Trafmon England", activity.getSupportActionBar().getTitle().toString());
        assertEquals("Sun, 15 Jun 2025 10:00:00 GMT", activity.getSupportActionBar().getSubtitle().toString());
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        assertTrue(drawer.getParent() instanceof DrawerLayout);
        assertEquals("All Region Current Incidents", header(drawer));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // On the default narrow screen there are two tabs and only the list container shows; the
        // map container and the bottom sheet stay hidden.
        assertEquals(2, tabs.getTabCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.container).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.container_map).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_sheet1).getVisibility());
        assertTrue(activity.findViewById(R.id.mainAdView) instanceof AdView);

        // The latest dialog is the consent question. With no status stored, ConsentInformation
        // reports UNKNOWN.
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        assertEquals("Ad personalisation", shadowOf(consent).getTitle().toString());

        // peekNextStartedService leaves the intent in Robolectric's queue of started services
        // rather than removing it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
    }

    /**
     * The first download fills the drawer's counts and the subtitle; a pull with the feed
     * unchanged gives "No updates", and with the server gone "Unable to retrieve feed". Every
     * result stops the spinner.
     */
    @Test
    public void pullToRefreshReportsUpdatesNoUpdatesAndFailure() throws Exception {
        MainActivity activity = AppTestSupport.launchMain().get();
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        MenuItem allAlerts = drawer.getMenu().findItem(R.id.nav_all_alerts);
        // Before any data arrives the all-alerts item is hidden. It becomes visible with its count
        // once the 8 records are in.
        assertFalse(allAlerts.isVisible());

        assertEquals("Downloaded 8 records", AppTestSupport.runStartedDownload());
        // After the first download the subtitle changes to the feed's own update time.
        assertEquals("Mon, 16 Jun 2025 08:02:00 GMT", activity.getSupportActionBar().getSubtitle().toString());
        assertEquals("All Region Current Incidents", header(drawer));
        assertTrue(allAlerts.isVisible());
        assertEquals("8", ((TextView) allAlerts.getActionView()).getText().toString());

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        pull(swipe);
        // pull() calls onRefresh directly and the layout saw no gesture, so the app's listener
        // must turn the spinner on itself.
        assertTrue(swipe.isRefreshing());
        assertEquals("No updates", AppTestSupport.runStartedDownload());
        assertFalse(swipe.isRefreshing());

        // With the server stopped the request cannot connect, which gives the failure text. The
        // count of 8 from the earlier download must survive the failed refresh.
        server.shutdown();
        pull(swipe);
        assertEquals("Unable to retrieve feed", AppTestSupport.runStartedDownload());
        assertFalse(swipe.isRefreshing());
        assertEquals("8", ((TextView) allAlerts.getActionView()).getText().toString());
    }

    private static String header(NavigationView drawer) {
        return ((TextView) drawer.getHeaderView(0).findViewById(R.id.navHeaderTextView)).getText().toString();
    }

    /** What a pull-down gesture ends in: the layout calls its refresh listener. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // mListener is SwipeRefreshLayout's private field holding the listener the activity
        // registered; reflection finds it by this exact name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
