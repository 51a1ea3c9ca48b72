// Stand-in for the Google consent SDK (com.google.ads.consent), which no package registry serves.
// Only the members this app calls are here.
package com.google.ads.consent;

/**
 * Callbacks of a ConsentForm; each does nothing unless overridden.
 */
public abstract class ConsentFormListener {

    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    /**
     * The form was answered: consentStatus is the choice, which ConsentInformation now holds.
     * This stand-in offers no ad-free option, so userPrefersAdFree is always false.
     */
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }
}
