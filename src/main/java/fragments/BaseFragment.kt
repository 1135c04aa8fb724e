package fragments

import android.content.res.Configuration
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.idmedia.android.newsportal.R

/** The base of the classic pages. */
open class BaseFragment : Fragment() {
    /** Tablets in landscape show a list and its detail side by side. */
    val isDualPane: Boolean
        get() = resources.getBoolean(R.bool.is_tablet) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The message for a web view's load error (WebViewClient.ERROR_*); -999 where the page stays as it is (an unknown or aborted load, a link of another scheme). */
    fun getErrorMessageResId(errorCode: Int): Int = when (errorCode) {
        WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_TIMEOUT -> R.string.network_problem_offline
        WebViewClient.ERROR_UNKNOWN, WebViewClient.ERROR_UNSUPPORTED_SCHEME -> -999
        else -> R.string.network_problem_message
    }
}
