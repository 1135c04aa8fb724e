package de.dw.mobile.road.main.ui.activity

import android.content.Context
import android.content.Intent

/**
 * This activity is used to display the main content of the Road app on phones.
 * */
class PhoneMainActivity : MainActivity() {

    /**
     * Left empty, so this activity registers no observer for rating requests.
     */
    override fun observeRatingRequests() {}

    companion object {

        /**
         * Starts the PhoneMainActivity and passes the "config loaded successfully" result and,
         * if one is given, the deep link url as extras.
         *
         * @param context current context
         * @param hasDeepLink true, if we have an url given, that must be opened
         * @param deepLinkUrl url of the element which shall be opened
         * @param configLoadedSuccessfully true, if the config could be loaded successfully,
         * otherwise false.
         */
        fun start(context: Context, hasDeepLink: Boolean, deepLinkUrl: String?, configLoadedSuccessfully: Boolean) {
            Intent(context, PhoneMainActivity::class.java).apply {
                // The config flag is always passed, whether or not a deep link follows.
                putExtra("CONFIG_LOADED_SUCCESSFULLY", configLoadedSuccessfully)

                // Both deep-link extras are added together and only when hasDeepLink is true and
                // the url is non-null; otherwise no deep-link extras are passed.
                if (hasDeepLink && deepLinkUrl != null) {
                    putExtra("de.dw.mobile.EXTRAS.DEEPLINK", true)
                    putExtra("de.dw.mobile.EXTRAS.ROAD", deepLinkUrl)
                }
                context.startActivity(this)
            }
        }
    }
}
