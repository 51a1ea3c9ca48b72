/*
 * Exercises MainActivity's list tab, feed chooser and drawer filters after one download from a
 * local MockWebServer. setUp starts the server, launches the activity and runs the started
 * download. It then takes that request off the server, so a later takeRequest in a test sees only
 * the request the test caused. text() reads a row's text. clickPopupItem() and findList() find
 * popup menus, which live in their own windows outside the activity's view tree.
 */
package com.mivalix.trafmon.england.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.map.IncidentDetailsFragment;
import app.ui.SelectListDialog;

import com.google.android.material.navigation.NavigationView;
import com.mivalix.trafmon.england.AppTestSupport;
import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.FeedServiceProxy;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The list tab, the feed dialog and the drawer's filters. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MockWebServer server;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        server = AppTestSupport.startFeedServer();
        activity = AppTestSupport.launchMain().get();
        // Every test starts from the 8 records of the default feed, and the counts checked below
        // come from that feed.
        assertEquals("Downloaded 8 records", AppTestSupport.runStartedDownload());
        server.takeRequest();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** A row shows address, category and icon; a tap opens the detail; its menu shares. */
    @Test
    public void incidentRowOpensDetailAndIncidentMenu() {
        // Child 0 is the first row laid out, which holds the first incident of the feed.
        View row = ((RecyclerView) activity.findViewById(R.id.incidentList)).getChildAt(0);
        assertEquals("The M5 northbound between junctions J7 and J6.", text(row, R.id.titleTextView));
        assertEquals("Disabled In Roadway (Broken Down Vehicle)", text(row, R.id.subtitleTextView));
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) row.findViewById(R.id.thumbImageView)).getDrawable();
        // getCreatedFromResId gives the drawable resource the bitmap was made from, so the
        // category icon is checked by its resource id.
        assertEquals(R.drawable.ic_disabled_in_roadway, shadowOf(icon.getBitmap()).getCreatedFromResId());

        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(IncidentDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen is opened with the incident's text id as an extra, under
        // IncidentDetailsFragment's key.
        assertEquals("GUID-4810277", detail.getStringExtra(IncidentDetailsFragment.Companion.getTextIdKey()));

        row.findViewById(R.id.moreButton).performClick();
        // The more button opens a popup menu in its own window, so clickPopupItem searches the
        // window manager's views for it.
        clickPopupItem("Share");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text says "J7 and J6" without the word "junctions" that the row title has, so
        // only a part of it is checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("M5 northbound between J7 and J6"));
    }

    /** The drawer item and the toolbar item open the feed dialog; typing narrows it. */
    @Test
    public void chosenFeedIsStoredAndDownloaded() throws Exception {
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_feed, 0);
        AppTestSupport.idle();
        SelectListDialog dialog = (SelectListDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.selectItemListView);
        // Before any typing the list holds every value of FeedServiceProxy.TrafmonService.
        assertEquals(FeedServiceProxy.TrafmonService.values().length, list.getCount());

        ((EditText) dialog.findViewById(R.id.clearableEditText)).setText("M25 Road Cur");
        // The list narrows asynchronously. The loop idles every 20 ms until one row remains and
        // fails after 10 seconds.
        for (long end = System.currentTimeMillis() + 10_000; list.getCount() != 1; Thread.sleep(20)) {
            AppTestSupport.idle();
            if (System.currentTimeMillis() > end) {
                fail("the list was not narrowed: " + list.getCount());
            }
        }
        assertEquals("M25 Road Current Incidents", list.getItemAtPosition(0));
        // Choosing the row must close the dialog, store the enum's ordinal under prefFeedIdx and
        // start a download of that feed.
        list.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());
        assertEquals(FeedServiceProxy.TrafmonService.M25_ROAD_CURRENT_INCIDENTS.ordinal(),
                AppTestSupport.prefs().getInt("prefFeedIdx", -1));
        assertEquals("Downloaded 6 records", AppTestSupport.runStartedDownload());
        // setUp already took the first request, so this is the M25 feed's request.
        assertEquals("/feeds/rss/UnplannedEvents/M25.xml", server.takeRequest().getPath());
        assertEquals("M25 Road Current Incidents", text(drawer.getHeaderView(0), R.id.navHeaderTextView));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_choose_feed));
        // The toolbar item must show the same dialog object again, not a new one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        // a tap outside closes it
        long now = SystemClock.uptimeMillis();
        // A press and release at (-50, -50) lie outside the dialog's window, and the test expects
        // such a touch to close it.
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, -50, -50, 0));
        dialog.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, -50, -50, 0));
        assertFalse(dialog.isShowing());
    }

    /** Counts per filter, hidden at zero; a filter narrows the list and titles the toolbar. */
    @Test
    public void drawerFilterNarrowsListAndTitlesToolbar() {
        NavigationView drawer = activity.findViewById(R.id.navigation_view);
        MenuItem police = drawer.getMenu().findItem(R.id.nav_police_activity);
        assertTrue(police.isVisible());
        // Of the 8 records, 1 is police activity and 4 are road closures. A filter with no
        // records, such as weather closure, is hidden.
        assertEquals("1", ((TextView) police.getActionView()).getText().toString());
        assertEquals("4", ((TextView) drawer.getMenu().findItem(R.id.nav_road_closure).getActionView()).getText().toString());
        assertFalse(drawer.getMenu().findItem(R.id.nav_weather_closure).isVisible());

        // performIdentifierAction runs the drawer's item handling as a tap would.
        drawer.getMenu().performIdentifierAction(R.id.nav_police_activity, 0);
        AppTestSupport.idle();
        RecyclerView list = activity.findViewById(R.id.incidentList);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Police Activity", activity.getSupportActionBar().getTitle().toString());

        // Choosing all alerts undoes the filter, bringing back all 8 rows and the app's title.
        drawer.getMenu().performIdentifierAction(R.id.nav_all_alerts, 0);
        AppTestSupport.idle();
        assertEquals(8, list.getAdapter().getItemCount());
        assertEquals("Trafmon England", activity.getSupportActionBar().getTitle().toString());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks the item with the given title in the popup menu on screen. */
    private void clickPopupItem(String title) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Popup menus are added to the window manager as their own root views, so each root is
        // searched for the ListView holding the items.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            ListView list = findList(root);
            // The null check in the loop condition skips roots that hold no list.
            for (int i = 0; list != null && i < list.getCount(); i++) {
                if (title.equals(String.valueOf(list.getItemAtPosition(i)))) {
                    // The position is also passed as the item id; performItemClick hands both to
                    // the list's click listener.
                    list.performItemClick(list.getChildAt(i), i, i);
                    AppTestSupport.idle();
                    return;
                }
            }
        }
        // Reached only when no window holds an item whose text equals the title exactly.
        fail("no popup item " + title);
    }

    /**
     * Depth-first search that returns the first ListView found, the view itself included, or null
     * when there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
