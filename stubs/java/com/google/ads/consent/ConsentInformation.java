// Stand-in for the Google consent SDK (com.google.ads.consent), which no package registry serves.
// Only the members this app calls are here.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The consent status and the user's EEA location, both kept on this device in SharedPreferences
 * instead of being asked from Google's servers. Nothing here writes the location: it is read from
 * the preference KEY_IN_EEA_OR_UNKNOWN and an absent value counts as "in the EEA or unknown".
 */
public class ConsentInformation {

    private static final String PREFS_NAME = "mobileads_consent";
    private static final String KEY_CONSENT_STATUS = "consent_status";
    private static final String KEY_IN_EEA_OR_UNKNOWN = "is_request_in_eea_or_unknown";

    private static ConsentInformation instance;

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation(context);
        }
        return instance;
    }

    /**
     * Reports the stored status to the listener at once; the publisher ids are not used here.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Runs on the caller's thread and never reports a failure, unlike the SDK, whose request
        // goes over the network and can fail.
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(KEY_CONSENT_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences.edit().putString(KEY_CONSENT_STATUS, consentStatus.name()).apply();
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return preferences.getBoolean(KEY_IN_EEA_OR_UNKNOWN, true);
    }
}
