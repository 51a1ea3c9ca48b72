/*
 * Settings screen backed by the "trafmonPrefs" preference file. onCreatePreferences loads the XML,
 * then sets the advertisement entry's summary, visibility and click handler and the night-mode
 * list's summary and mode. Clicking the advertisement entry shows the consent form with this
 * fragment as listener, and onConsentStatusChanged then rewrites that summary. While resumed, the
 * fragment listens for preference changes: a night-mode change stores the chosen index, applies
 * the matching mode and recreates the activity.
 */
package app.map

import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.ui.ConsentFormLoader
import app.util.AppUtils
import com.mivalix.trafmon.england.App
import com.mivalix.trafmon.england.R
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus

class SettingsFragment2 : PreferenceFragmentCompat(), ConsentFormLoader.ConsentFormListener, SharedPreferences.OnSharedPreferenceChangeListener, androidx.preference.Preference.OnPreferenceClickListener {
    /**
     * Only "prefAdvertisement" triggers an action, yet every click returns true to mark it
     * handled.
     */
    override fun onPreferenceClick(preference: androidx.preference.Preference?): Boolean {
        when (preference?.getKey()) {
            "prefAdvertisement" -> {
                val consentForm = ConsentFormLoader.getInstance(requireActivity())
                consentForm.setListener(this)
                // When consentForm is null, the safe call shows nothing.
                consentForm.consentForm?.show()
            }
        }
        return true
    }

    override fun onConsentStatusChanged(consentStatus: ConsentStatus?) {
        val personalizedAdPref = findPreference<Preference>("prefAdvertisement")
        // Any status other than NON_PERSONALIZED, including null, shows the personalized text.
        personalizedAdPref?.setSummary(getString(if (consentStatus == ConsentStatus.NON_PERSONALIZED) { R.string.non_personalized } else R.string.personalized))
    }
    /**
     * The entry is visible only when the consent library reports the location as in the EEA or
     * unknown, and the click listener is attached whatever key is passed.
     */
    private fun updateAdPreference(key : String) {
        val pref = findPreference<Preference>(key)
        if(key == "prefAdvertisement") {
            val consentInfo = ConsentInformation.getInstance(getActivity()?.applicationContext)
            val consentStatus = consentInfo.consentStatus
            pref?.setSummary(getString(if(consentStatus == ConsentStatus.NON_PERSONALIZED) R.string.non_personalized else R.string.personalized))
            pref?.setVisible(consentInfo.isRequestLocationInEeaOrUnknown())
        }
        pref?.setOnPreferenceClickListener(this)
    }

    private fun updateNightModePreference(key : String) {
        // The cast gives null when no preference has this key, and the later safe calls then do
        // nothing.
        val pref : ListPreference? = findPreference<Preference>(key) as ListPreference?

        if(pref?.getValue() == null) {
            // An unset list falls back to its first entry before the summary and mode are derived
            // from it.
            pref?.setValueIndex(0)
        }

        if (key == "prefNightMode") {
            val nightMode = pref?.findIndexOfValue(pref?.getValue())
            if (nightMode != null && nightMode == -1) {
                // Nothing to apply for an index of -1
                return;
            }

            // The stored value string is parsed as the mode constant, so a non-numeric value
            // throws NumberFormatException.
            val nightModeInt: Int? = pref?.getValue()?.let { Integer.parseInt(it) }

            AppCompatDelegate.setDefaultNightMode(nightModeInt!!)
            pref?.setSummary(if(nightMode != null) pref?.getEntries()?.get(nightMode) else null)
        } else {
            // Other list keys show their raw value as the summary.
            pref?.setSummary("${pref?.getValue()}")
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister call in onPause(), so the listener is not left registered after
        // that point.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // A null key becomes the string "null" here.
        val pref : Preference? = findPreference(key.toString())
        if(key == "prefNightMode") {
            val listPreference = pref as ListPreference
            val idx = listPreference.findIndexOfValue(listPreference.getValue())
            listPreference.setSummary(listPreference.getEntries()[idx])

            // Index 0 maps to MODE_NIGHT_NO, index 1 to MODE_NIGHT_YES, and any other index also
            // to MODE_NIGHT_NO.
            val night = if (idx == 0) {
                AppCompatDelegate.MODE_NIGHT_NO
            } else {
                if (idx == 1) {
                    AppCompatDelegate.MODE_NIGHT_YES
                } else {
                    AppCompatDelegate.MODE_NIGHT_NO
                }
            }

            // Uses the same "trafmonPrefs" name passed to setSharedPreferencesName() in onCreatePreferences, and is
            // stored before the recreate below.
            AppUtils.Companion.putPreference(App.Companion.getInstance(), "trafmonPrefs", "prefNightModeIdx", idx)
            AppCompatDelegate.setDefaultNightMode(night)
            // Recreating redraws with the mode set above. The call is skipped when getActivity() returns
            // null.
            activity?.recreate()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // This must run before addPreferencesFromResource, so the inflated preferences read and
        // write "trafmonPrefs" rather than the default file.
        getPreferenceManager().setSharedPreferencesName("trafmonPrefs")
        addPreferencesFromResource(R.xml.preferences)

        // If updateAdPreference throws NameNotFoundException, the night-mode setup is skipped
        // without notice.
        try {
            updateAdPreference("prefAdvertisement")
            updateNightModePreference("prefNightMode")
        } catch (e: PackageManager.NameNotFoundException) {
        }

    }

    companion object {
    }
}
