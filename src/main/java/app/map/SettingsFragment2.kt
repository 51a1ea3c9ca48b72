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
    override fun onPreferenceClick(preference: androidx.preference.Preference?): Boolean {
        // Only "prefAdvertisement" clicks do anything, but every click reports as handled.
        when (preference?.q()) {
            "prefAdvertisement" -> {
                val consentForm = ConsentFormLoader.get(App.instance)
                consentForm.setListener(this)
                consentForm.consentForm?.m()
            }
        }
        return true
    }

    override fun onConsentStatusChanged(consentStatus: ConsentStatus?) {
        val personalizedAdPref = g("prefAdvertisement")
        // NON_PERSONALIZED shows the non-personalized text; any other status, including null,
        // shows the personalized text.
        personalizedAdPref?.v0(f0(if (consentStatus == ConsentStatus.NON_PERSONALIZED) { R.string.non_personalized } else R.string.personalized))
    }
    private fun updateAdPreference(key : String) {
        val pref = g(key)
        if(key == "prefAdvertisement") {
            val cif = ConsentInformation.getInstance(l()?.applicationContext)
            val consentStatus = cif.consentStatus
            pref?.v0(f0(if(consentStatus == ConsentStatus.NON_PERSONALIZED) R.string.non_personalized else R.string.personalized))
            pref?.u0(cif.i())
        }
        pref?.s0(this)
    }

    private fun updateNightModePreference(key : String) {
        val pref : ListPreference? = g(key) as ListPreference?

        if(pref?.O0() == null) {
            pref?.R0(0)
        }

        if (key == "prefNightMode") {
            val nightMode = pref?.K0(pref?.O0())
            if (nightMode != null && nightMode == -1) {
                // Nothing to apply for an index of -1
                return;
            }

            val nightModeInt: Int? = pref?.O0()?.let { Integer.parseInt(it) }

            AppCompatDelegate.setDefaultNightMode(nightModeInt!!)
            pref?.v0(if(nightMode != null) pref?.L0()?.get(nightMode) else null)
        } else {
            // A null value is shown as the text "null".
            pref?.v0("${pref?.O0()}")
        }
    }

    override fun e1() {
        super.e1()
        // Paired with the unregister call in Z0(), so the listener is not left registered after
        // that point.
        p2().k().registerOnSharedPreferenceChangeListener(this)
    }

    override fun Z0() {
        super.Z0()
        p2().k().unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        val pref : Preference? = g(key.toString())
        if(key == "prefNightMode") {
            val listPreference = pref as ListPreference
            val idx = listPreference.K0(listPreference.O0())
            listPreference.v0(listPreference.L0()[idx])

            // Index 0 maps to MODE_NIGHT_NO, index 1 to MODE_NIGHT_YES, and any other index falls
            // back to MODE_NIGHT_NO.
            val night = if (idx == 0) {
                AppCompatDelegate.MODE_NIGHT_NO
            } else {
                if (idx == 1) {
                    AppCompatDelegate.MODE_NIGHT_YES
                } else {
                    AppCompatDelegate.MODE_NIGHT_NO
                }
            }

            // Uses the same "trafmonPrefs" name passed to r() in onCreatePreferences, and is
            // stored before the recreate below.
            AppUtils.saveInt(App.instance, "trafmonPrefs", "prefNightModeIdx", idx)
            AppCompatDelegate.setDefaultNightMode(night)
            val that = l()
            // Recreating redraws with the mode set above. The call is skipped when l() returns
            // null.
            that?.recreate()
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        p2().r("trafmonPrefs")
        l2(R.xml.preferences)

        // A NameNotFoundException is ignored, so any remaining update steps are skipped.
        try {
            updateAdPreference("prefAdvertisement")
            updateNightModePreference("prefNightMode")
        } catch (e: PackageManager.NameNotFoundException) {
        }

    }

    companion object {
    }
}
