package fragments

import android.content.res.Configuration
import androidx.fragment.app.Fragment
import com.idmedia.android.newsportal.R

/** The base of the classic pages. */
open class BaseFragment : Fragment() {
    /** Tablets in landscape show a list and its detail side by side. */
    val isDualPane: Boolean
        get() = resources.getBoolean(R.bool.is_tablet) && resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
}
