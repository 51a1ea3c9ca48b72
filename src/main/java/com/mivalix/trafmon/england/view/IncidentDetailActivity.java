/*
 * Detail screen for one incident. onCreate applies the saved night mode and shows an
 * IncidentDetailsFragment for the text id passed in the launching intent. It then looks up the
 * same incident in IncidentRepository to fill the toolbar title and subtitle, and asks
 * ConsentFormLoader for a consent status, whose callback loads the banner ad as personalized or
 * not. The incident field is shared by the toolbar, the menu actions (map, browser link, share,
 * Street View) and onIncidentSelected, which replaces both the incident and the fragment when a
 * list row is picked. The ad view is paused, resumed and destroyed along with the activity.
 */
package com.mivalix.trafmon.england.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import app.ui.AdViewShowListener;
import app.ui.ConsentFormLoader;

import com.mivalix.trafmon.england.App;
import com.mivalix.trafmon.england.R;
import com.mivalix.trafmon.england.model.webdata.Incident;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.incidents.IncidentRepository;
import app.map.IncidentDetailsFragment;
import app.util.AppUtils;

/**
 * An activity representing a single Incident detail screen.
 */
public final class IncidentDetailActivity extends AppCompatActivity
        implements SimpleListFragment.Callbacks, ConsentFormLoader.ConsentFormListener {

    public static final Companion Companion = new Companion();

    /**
     * The incident currently shown, or null when the lookup failed. Each menu action checks for
     * null before using it.
     */
    private Incident incident;

    /**
     * Resolved on first access, which happens in onCreate after setContentView, and then cached
     * for the activity's lifetime.
     */
    private final Lazy<AdView> adView = LazyKt.lazy(() -> (AdView) findViewById(R.id.mainAdView));

    /**
     * True when the inflated layout contains a twoPaneLayout view. It is resolved once, on first
     * access.
     */
    private final Lazy<Boolean> isTwoPane = LazyKt.lazy(() -> findViewById(R.id.twoPaneLayout) != null);

    private AdView getAdView() {
        return adView.getValue();
    }

    /**
     * Hands the layout's ad view and the personalization flag to AppUtils.loadAdView.
     */
    private void configureAds(boolean personalized) {
        AdView adView = getAdView();
        AppUtils.Companion.loadAdView(this, adView, personalized);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Same night-mode step as the other screens. The saved index picks an entry of
        // dark_theme_values, which is parsed and applied before super.onCreate.
        int mode = AppUtils.Companion.getPreference(App.Companion.getInstance(), "trafmonPrefs",
                "prefNightModeIdx", 0);
        String nightMode = getResources().getStringArray(R.array.dark_theme_values)[mode];
        AppCompatDelegate.setDefaultNightMode(Integer.parseInt(nightMode));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incident_detail);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Runs only on a fresh start. After recreation, the fragment manager restores the fragment
        // together with its arguments.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            String argId = IncidentDetailsFragment.Companion.getTextIdKey();
            // The same key names both the intent extra and the fragment argument, so the id is
            // copied over unchanged.
            arguments.putString(argId, getIntent().getStringExtra(argId));
            Fragment fragment = new IncidentDetailsFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.incident_detail_container, fragment, IncidentDetailsFragment.class.getSimpleName())
                    .commit();
            // Runs the commit at once rather than later, so the fragment is in place before
            // onCreate continues.
            getSupportFragmentManager().executePendingTransactions();
        }

        // The incident id is read from the launching intent under the text id key. If the lookup returns
        // null, title and subtitle are set to null.
        this.incident = IncidentRepository.Companion.obtain(this)
                .getIncident(String.valueOf(getIntent().getStringExtra(IncidentDetailsFragment.Companion.getTextIdKey())));
        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setSubtitle(incident == null ? null : incident.getAddress());
        }

        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(incident == null ? null : incident.getTitle());
        }

        // Only the listener is attached here. The ad itself is requested from onConsentStatusChanged once
        // the consent loader reports back.
        AdView adView = getAdView();
        adView.setAdListener(new AdViewShowListener(this, getAdView()));
        // The listener is set before load() so that a status reported during loading still reaches
        // this activity.
        ConsentFormLoader consentFormLoader = ConsentFormLoader.Companion.getInstance(this);
        consentFormLoader.setListener(this);
        consentFormLoader.load();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu show.
        getMenuInflater().inflate(R.menu.activity_incident_detail, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // destroy releases the ad view when the activity ends.
        super.onDestroy();
        AdView adView = getAdView();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch reports the item as handled by returning true, even when the action fails.
        int itemId = item.getItemId();
        Intent intent;
        if (itemId == R.id.menu_gmap_incident) {
            // The map intent is built from the incident's title and coordinates. If there is no
            // incident, or no installed app can handle the intent, a toast is shown instead.
            intent = incident == null ? null : AppUtils.Companion.createMapIntent(incident.getTitle(), incident.getLat(), incident.getLng());
            if (intent != null && AppUtils.Companion.canHandleIntent(this, intent)) {
                startActivity(intent);
                return true;
            }
            Toast.makeText(this, "Unable to open Maps", Toast.LENGTH_SHORT).show();
            return true;
        } else if (itemId == R.id.menu_open_link_in_browser) {
            try {
                // data1 is JSON with parallel arrays fieldNames and fieldValues. The value at the
                // first name equal to "link", ignoring case, is opened. For example, names
                // ["title", "Link"] open the second value. If no name matches, nothing opens but
                // the item still counts as handled. A missing incident or unreadable data1 shows a
                // toast.
                JSONObject data = new JSONObject(String.valueOf(incident != null ? incident.getData1() : null));
                JSONArray fieldNames = data.getJSONArray("fieldNames");
                JSONArray fieldValues = data.getJSONArray("fieldValues");
                int length = fieldNames.length();
                for (int i = 0; i < length; i++) {
                    if (StringsKt.equals(fieldNames.get(i).toString(), "link", true)) {
                        String link = fieldValues.get(i).toString();
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(link));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;
                    }
                }
                return true;
            } catch (JSONException e) {
                Toast.makeText(this, "Unable to open link", Toast.LENGTH_SHORT).show();
                return true;
            }
        } else if (itemId == R.id.menu_share_incident) {
            // Share and Street View fall through to the shared startActivity below when some app
            // can handle the intent. Otherwise, or with no incident, they show a toast.
            intent = incident == null ? null : AppUtils.Companion.createShareIntent(AppUtils.Companion.toDisplayString(incident), "Subject");
            if (intent == null || !AppUtils.Companion.canHandleIntent(this, intent)) {
                Toast.makeText(this, "Unable to share", Toast.LENGTH_SHORT).show();
                return true;
            }
        } else if (itemId == R.id.menu_streetview_incident) {
            intent = incident == null ? null : AppUtils.Companion.createStreetViewIntent(incident.getLat(), incident.getLng());
            if (intent == null || !AppUtils.Companion.canHandleIntent(this, intent)) {
                Toast.makeText(this, "Unable to open StreetView", Toast.LENGTH_SHORT).show();
                return true;
            }
        } else {
            onBackPressed();
            return true;
        }
        // Reached only from share and Street View, after their intent was found non-null and
        // handleable.
        startActivity(intent);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdView adView = getAdView();
        if (adView != null) {
            // Pausing here and resuming below stops the ad view's work while the activity is not
            // in the foreground.
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdView adView = getAdView();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onIncidentSelected(int position) {
        // position indexes the repository's incident list, the same list SimpleListFragment
        // displays, so it must be valid for that list.
        this.incident = IncidentRepository.Companion.obtain(this).getIncidents().get(position);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setSubtitle(incident == null ? null : incident.getAddress());
        }

        supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(incident == null ? null : incident.getTitle());
        }

        Bundle arguments = new Bundle();
        // Unlike onCreate, the id comes from the selected incident rather than from the intent, so
        // the new fragment shows the tapped row.
        arguments.putString(IncidentDetailsFragment.Companion.getTextIdKey(),
                incident != null ? incident.getTextId() : null);
        Fragment fragment = new IncidentDetailsFragment();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.incident_detail_container, fragment, IncidentDetailsFragment.class.getSimpleName())
                .commit();
        // As in onCreate, the replacement completes before the method returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onConsentStatusChanged(ConsentStatus status) {
        // Any status other than NON_PERSONALIZED, including UNKNOWN, requests personalized ads.
        configureAds(status != ConsentStatus.NON_PERSONALIZED);
    }

    public static final class Companion {

        private Companion() {
        }

        public static Intent createIntent(Context context, String textId) {
            // onCreate reads textId back under the text id key. NEW_TASK allows launching from a
            // non-activity context.
            return new Intent(context, IncidentDetailActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .putExtra(IncidentDetailsFragment.Companion.getTextIdKey(), textId);
        }
    }
}
