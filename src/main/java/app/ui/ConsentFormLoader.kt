package app.ui

import android.content.Context
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import java.net.URL

/**
 * Asks the consent SDK for the ad consent status and reports it to the listener. For a user in
 * the EEA (or of unknown location) it builds the consent form, and shows it when no choice has
 * been made yet; the listener then hears the choice once the form is closed.
 */
class ConsentFormLoader private constructor(private var context: Context) {

    interface ConsentFormListener {
        fun onConsentStatusChanged(consentStatus: ConsentStatus?)
    }

    private var listener: ConsentFormListener? = null

    /**
     * The consent form over the screen that last asked for this loader, for a user in the EEA (or
     * of unknown location); null elsewhere.
     */
    val consentForm: ConsentForm?
        get() = if (ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown) buildForm() else null

    fun setListener(listener: ConsentFormListener) {
        this.listener = listener
    }

    fun load() {
        val consentInformation = ConsentInformation.getInstance(context)
        consentInformation.requestConsentInfoUpdate(arrayOf(PUBLISHER_ID), object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
                // consentForm is null outside the EEA, so only an EEA or unknown-location user
                // with status UNKNOWN gets a form. Everyone else hears the status at once.
                val form = if (consentStatus == ConsentStatus.UNKNOWN) consentForm else null
                if (form != null) {
                    // The form shows itself once loaded; the listener hears the choice on close.
                    form.load()
                    // Returning here keeps the listener from hearing UNKNOWN before the user has
                    // chosen.
                    return
                }
                listener?.onConsentStatusChanged(consentStatus)
            }
        })
    }

    private fun buildForm(): ConsentForm {
        // lateinit lets the loaded callback refer to the form. That callback fires only after
        // form.load(), by which time form has been assigned.
        lateinit var form: ConsentForm
        form = ConsentForm.Builder(context, URL(PRIVACY_URL))
                .withListener(object : com.google.ads.consent.ConsentFormListener() {
                    override fun onConsentFormLoaded() {
                        form.show()
                    }

                    override fun onConsentFormClosed(consentStatus: ConsentStatus?, userPrefersAdFree: Boolean?) {
                        // consentStatus may be null and is passed on as is; userPrefersAdFree is
                        // ignored.
                        listener?.onConsentStatusChanged(consentStatus)
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build()
        return form
    }

    companion object {
        // AdMob's sample publisher id.
        private const val PUBLISHER_ID = "pub-3940256099942544"
        private const val PRIVACY_URL = "https://policies.google.com/technologies/partner-sites"
        private var instance: ConsentFormLoader? = null

        /**
         * One loader for the whole app. Each call hands it the caller's context, so the form that
         * load() builds next shows over the screen that asked for it.
         */
        @Synchronized
        fun getInstance(context: Context): ConsentFormLoader {
            val loader = instance ?: ConsentFormLoader(context)
            loader.context = context
            instance = loader
            return loader
        }
    }
}
