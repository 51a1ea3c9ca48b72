// Stand-in for the Google consent SDK (com.google.ads.consent), which no package registry serves.
// Only the members this app calls are here.
package com.google.ads.consent;

/**
 * The user's choice for ad personalisation; UNKNOWN until the consent form has been answered.
 */
public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
