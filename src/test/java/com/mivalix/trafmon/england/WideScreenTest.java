/*
 * Runs in a 1000dp by 800dp configuration so the app picks its wide layouts, with three incidents
 * stored before each test. The first test checks that MainActivity shows list and map side by side
 * instead of in tabs, and that a toolbar toggle hides and shows the list. The second opens
 * IncidentDetailActivity for one incident. It checks that tapping a row in the list beside the
 * detail switches the title, subtitle, highlight and detail rows to that incident.
 */
package com.mivalix.trafmon.england;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mivalix.trafmon.england.view.IncidentDetailActivity;
import com.mivalix.trafmon.england.view.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** On a wide screen the list sits beside the map and beside the incident detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h800dp")
public class WideScreenTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetAppSingletons();
        // The detail test relies on the stored incidents being numbered 0 to 2 in their id, title
        // and address, as in "id2", "Title 2" and "Address 2".
        AppTestSupport.storeIncidents(3);
    }

    @Test
    public void listAndMapSideBySideWithFullScreenToggle() {
        MainActivity activity = AppTestSupport.launchMain().get();
        // twoPaneLayout is only expected in the wide layout. The tabs are hidden there because
        // both panes show at once.
        assertNotNull(activity.findViewById(R.id.twoPaneLayout));
        assertEquals(View.GONE, activity.findViewById(R.id.tabs).getVisibility());
        View list = activity.findViewById(R.id.container);
        View map = activity.findViewById(R.id.container_map);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.VISIBLE, map.getVisibility());

        MenuItem toggle = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_toggle_screen);
        assertTrue(toggle.isVisible());
        // Each call flips the toggle: the first hides the list and leaves the map, the second
        // shows the list again.
        activity.onOptionsItemSelected(toggle);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, map.getVisibility());
        activity.onOptionsItemSelected(toggle);
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    @Test
    public void detailListTapSwitchesIncident() {
        // Opens the detail for "id0", the first stored incident.
        IncidentDetailActivity activity = Robolectric.buildActivity(IncidentDetailActivity.class,
                IncidentDetailActivity.Companion.createIntent(RuntimeEnvironment.getApplication(), "id0")).setup().get();
        AppTestSupport.idle();
        assertEquals("Title 0", activity.getSupportActionBar().getTitle());
        Fragment listFragment = activity.getSupportFragmentManager().findFragmentById(R.id.incident_list);
        RecyclerView list = (RecyclerView) listFragment.getView();
        assertEquals(3, list.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so this
        // relies on all three rows being on the tall screen.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        AppTestSupport.idle();
        assertEquals("Title 2", activity.getSupportActionBar().getTitle());
        assertEquals("Address 2", activity.getSupportActionBar().getSubtitle());
        // the tapped row is highlighted
        int highlight = activity.getColor(R.color.primary_light);
        // The chosen row gets a plain colour background, while the other rows keep a background
        // that is not a ColorDrawable.
        assertEquals(highlight, ((ColorDrawable) list.findViewHolderForAdapterPosition(2).itemView.getBackground()).getColor());
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.getBackground() instanceof ColorDrawable);
        PreferenceFragmentCompat detail = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.incident_detail_container);
        // Preference 1 of the detail screen is the text id row, so its summary shows which
        // incident is displayed.
        assertEquals("Text Id", detail.getPreferenceScreen().getPreference(1).getTitle());
        assertEquals("id2", detail.getPreferenceScreen().getPreference(1).getSummary());
    }
}
