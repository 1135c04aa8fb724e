package de.dw.mobile.fragments.settings

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.idmedia.android.newsportal.R
import de.dw.mobile.core.worker.WorkerHelper
import org.koin.android.ext.android.inject
import prefs.AppPrefs

/**
 * The offline page: when the offline content was last downloaded, on which networks it downloads,
 * and a button to download now. Opened from an offline notice (subposition > 0), it downloads at once.
 */
class BackStackFragment : Fragment() {
    private val appPrefs: AppPrefs by inject()
    private val workerHelper: WorkerHelper by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_offline, container, false)
        val lastUpdate = view.findViewById<TextView>(R.id.offline_last_update)
        val time = appPrefs.lastDownloadTime
        lastUpdate.text = if (time.millis == 0L) "" else DateFormat.getDateFormat(requireContext()).format(time.toDate())
        val networks = view.findViewById<RadioGroup>(R.id.offline_network)
        networks.check(when (appPrefs.networkState) {
            AppPrefs.NetworkState.NEVER -> R.id.offline_network_never
            AppPrefs.NetworkState.WIFI -> R.id.offline_network_wifi
            AppPrefs.NetworkState.ALWAYS -> R.id.offline_network_always
        })
        networks.setOnCheckedChangeListener { _, id ->
            appPrefs.networkState = when (id) {
                R.id.offline_network_never -> AppPrefs.NetworkState.NEVER
                R.id.offline_network_always -> AppPrefs.NetworkState.ALWAYS
                else -> AppPrefs.NetworkState.WIFI
            }
        }
        view.findViewById<View>(R.id.offline_update).setOnClickListener { workerHelper.startDownload() }
        if (savedInstanceState == null && requireArguments().getInt(ARG_SUB_INDEX) > 0) workerHelper.startDownload()
        return view
    }

    companion object {
        private const val ARG_SUB_INDEX = "offline.subindex"

        fun newInstance(context: Context): Fragment = newInstance(context, 0)

        fun newInstance(context: Context, subIndex: Int): Fragment = BackStackFragment().apply { arguments = bundleOf(ARG_SUB_INDEX to subIndex) }
    }
}
