package app.fragment

import T9.a_2
import androidx.fragment.app.Fragment
import app.analytics.AnalyticsEvent
import app.tracking.Analytics

/**
 * Base class for all [Fragment]s that require analytics
 */
open class TrackedFragment : Fragment() {

    /**
     * Resolved on first use, which is the first onResume.
     */
    private val analytics: Analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        a_2.a(this).g(Analytics::class, null, null)
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, named after the runtime subclass.
        analytics.logEvent(AnalyticsEvent.ScreenView(javaClass.simpleName))
    }
}
