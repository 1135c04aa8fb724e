/*
 * Sends a screen-view analytics event each time any subclass resumes, naming the screen after the
 * runtime class.
 */
package app.fragment

import androidx.fragment.app.Fragment
import app.analytics.AnalyticsEvent
import app.analytics.Analytics
import org.koin.android.ext.android.getKoinScope

/**
 * Base class for all [Fragment]s that require analytics
 */
open class TrackedFragment : Fragment() {

    /**
     * Looked up from the fragment's Koin scope on first use only; the synchronized lazy ensures
     * concurrent first reads share one instance.
     */
    private val analytics: Analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(Analytics::class, null, null)
    }

    override fun onResume() {
        super.onResume()

        // Fires on every resume, including returns from the back stack, so one visit can log
        // several views.
        analytics.sendEvent(AnalyticsEvent.ScreenView(javaClass.simpleName))
    }
}
