/*
 * Drives the settings screen and the about screen under Robolectric. Each test builds the
 * activity, lets queued work run, and finds its preference fragment in R.id.container through
 * fragment(). It then changes or clicks preferences and checks summaries, stored preferences, the
 * global night mode and the dialogs shown. setUp resets shared app objects before each test.
 * tearDown puts the process-wide night mode back to following the system, because
 * AppCompatDelegate keeps that value statically and it would otherwise leak into the next test.
 */
package com.mivalix.trafmon.england;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.mivalix.trafmon.england.view.AboutActivity;
import com.mivalix.trafmon.england.view.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen (night mode, ad personalisation) and the about and feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndAboutTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test so that state kept by shared app objects from an earlier test
        // does not carry over.
        AppTestSupport.resetAppSingletons();
    }

    @After
    public void tearDown() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    @Test
    public void nightModeIsAppliedAndKeptAndAdChoiceOpensTheConsentForm() {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        AppTestSupport.idle();
        PreferenceFragmentCompat settings = fragment(controller.get());
        ListPreference nightMode = settings.findPreference("prefNightMode");
        // With nothing stored the summary reads "Off". The list value "2" is expected to be stored
        // as index 1 and to map to MODE_NIGHT_YES, so list values and stored indices are different
        // numbers.
        assertEquals("Off", nightMode.getSummary());
        // what choosing "On" in the list dialog does
        nightMode.setValue("2");
        AppTestSupport.idle();
        assertEquals(1, AppTestSupport.prefs().getInt("prefNightModeIdx", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // Overwrites the global mode and then opens the screen again. Creating the activity must
        // re-apply the stored index, which brings MODE_NIGHT_YES back.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // chosen at the first start; the settings screen is the first screen of this process
        ConsentInformation.getInstance(controller.get()).setConsentStatus(ConsentStatus.PERSONALIZED);
        // A new activity is built after the status is set, so the advertisement preference reads
        // PERSONALIZED when it is created.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        AppTestSupport.idle();
        Preference ads = fragment(controller.get()).findPreference("prefAdvertisement");
        assertTrue(ads.isVisible());
        assertEquals("Personalised ads", ads.getSummary());
        // The count taken before the click lets the check prove that exactly one new dialog
        // appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        ads.performClick();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // In ConsentForm the negative button stores NON_PERSONALIZED and tells the listener. The
        // summary must then follow the newly stored status.
        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idle();
        assertEquals("Non-personalised ads", ads.getSummary());
    }

    @Test
    public void aboutShowsOnlyTheLegalNotices() {
        // Written with commit(), which writes synchronously, so the value is in place before the
        // activity reads it.
        AppTestSupport.prefs().edit().putString("prefLastUpdated", "Sat, 12 Dec 2026").commit();
        ActivityController<AboutActivity> controller = Robolectric.buildActivity(AboutActivity.class).setup();
        AppTestSupport.idle();
        PreferenceFragmentCompat about = fragment(controller.get());
        assertEquals("About and Feedback", controller.get().getSupportActionBar().getTitle());
        Preference version = about.findPreference("prefVersion");
        // The version row is hidden, but its summary is still filled in.
        assertFalse(version.isVisible());
        assertEquals("2.3.51", version.getSummary());
        assertEquals("Sat, 12 Dec 2026", about.findPreference("prefLastUpdated").getSummary());
        Preference legal = about.findPreference("prefLegalNotices");
        assertTrue(legal.isVisible());
        legal.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Legal Notices", shadowOf(dialog).getTitle());
    }

    /**
     * Both the settings and the about activity host their preference fragment in R.id.container.
     * The cast fails if a fragment of another type sits there.
     */
    private static PreferenceFragmentCompat fragment(androidx.fragment.app.FragmentActivity activity) {
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }
}
