/*
 * Checks the incident detail screen against one incident stored through the app's own repository
 * before each test. The screen is opened with an intent naming that incident's text id; its action
 * bar and preference list must then show the stored values in a fixed order. The menu tests switch
 * Robolectric to resolving intents against installed activities, so that actions with no activity
 * to take them must show a toast instead of starting one. A second screen, opened for a text id
 * that was never stored, must answer every menu action with a toast.
 */
package com.mivalix.trafmon.england;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.mivalix.trafmon.england.view.IncidentDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** The incident detail screen, its fields and its menu. */
@RunWith(RobolectricTestRunner.class)
public class IncidentDetailTest {

    /**
     * Reassigned partway through the menu test, so assertToast always acts on the screen built
     * last.
     */
    private IncidentDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        // Clears the cached repository, database helper, fragments and consent objects first, so
        // this test's stored incident isn't hidden behind a previous test's instances.
        AppTestSupport.resetAppSingletons();
        // Stores id0 with lat 51.5 and lng -0.1 - 0/10 = -0.1; the expected coordinates, titles
        // and data fields below all come from these values.
        AppTestSupport.storeIncidents(1);
        activity = Robolectric.buildActivity(IncidentDetailActivity.class,
                IncidentDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "id0")).setup().get();
        // Runs the main looper's queued work so the detail fragment has built its preference list
        // before any assertion reads it.
        AppTestSupport.idle();
    }

    @Test
    public void showsEveryFieldWithDataExpanded() {
        // The action bar takes the title from the incident and the subtitle from its address.
        assertEquals("Title 0", activity.getSupportActionBar().getTitle());
        assertEquals("Address 0", activity.getSupportActionBar().getSubtitle());
        // The detail fragment is found by its container id and must be a PreferenceFragmentCompat;
        // each row is one preference.
        PreferenceScreen screen = ((PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.incident_detail_container)).getPreferenceScreen();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            shown.add(screen.getPreference(i).getTitle() + "=" + screen.getPreference(i).getSummary());
        }
        // The fixed fields come first, then one row per name in data1's fieldNames paired in order
        // with fieldValues, so "Road" and "Link" come out as M0 and the link.
        assertEquals(Arrays.asList("Coordinates (lat, lng)=51.5, -0.1", "Text Id=id0", "Title=Title 0",
                "Category=Road closure (M25)", "Description=Description 0", "Road=M0",
                "Link=https://example.org/0"), shown);
    }

    @Test
    public void menuActionsSayWhenNothingCanTakeThem() {
        // Robolectric still records every started intent here, since activity checks are off, so
        // the link action's intent is captured with its URI.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_open_link_in_browser));
        assertEquals(Uri.parse("https://example.org/0"), shadowOf(activity).getNextStartedActivity().getData());
        // From here an intent that no installed activity matches is not started, so each action
        // below must show its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertToast(R.id.menu_gmap_incident, "Unable to open Maps");
        assertToast(R.id.menu_share_incident, "Unable to share");
        assertToast(R.id.menu_streetview_incident, "Unable to open StreetView");

        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName maps = new ComponentName("org.example.maps", "org.example.maps.MapActivity");
        // Registering one activity with a VIEW filter for the geo scheme makes only the maps
        // action resolvable; share and StreetView stay unmatched.
        packages.addActivityIfNotPresent(maps);
        IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
        geo.addCategory(Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        packages.addIntentFilterForActivity(maps, geo);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_gmap_incident));
        Intent fired = shadowOf(activity).getNextStartedActivity();
        // The geo URI puts the coordinates in the path and repeats them with the title, encoded,
        // as the query: 51.5,-0.1(Title 0).
        assertEquals(Uri.parse("geo:51.5,-0.1?q=" + Uri.encode("51.5,-0.1(Title 0)")), fired.getData());

        // an incident that is no longer stored: each action says so
        activity = Robolectric.buildActivity(IncidentDetailActivity.class,
                IncidentDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "gone")).setup().get();
        assertToast(R.id.menu_gmap_incident, "Unable to open Maps");
        assertToast(R.id.menu_open_link_in_browser, "Unable to open link");
        assertToast(R.id.menu_share_incident, "Unable to share");
        assertToast(R.id.menu_streetview_incident, "Unable to open StreetView");
    }

    /**
     * Resets the toast record first so a toast left by an earlier action can't pass the check,
     * then confirms no activity was started.
     */
    private void assertToast(int itemId, String toast) {
        ShadowToast.reset();
        activity.onOptionsItemSelected(new RoboMenuItem(itemId));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
