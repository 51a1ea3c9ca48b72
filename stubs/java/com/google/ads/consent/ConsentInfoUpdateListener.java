// Stand-in for the Google consent SDK (com.google.ads.consent), which no package registry serves.
// Only the members this app calls are here.
package com.google.ads.consent;

/**
 * Told the stored consent status once ConsentInformation.requestConsentInfoUpdate has run.
 */
public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);
}
