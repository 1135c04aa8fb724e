/*
 * Builds the offline settings page from AppPrefs and hands downloads to the injected WorkerHelper,
 * which enqueues them as unique work. The radio group reads and writes AppPrefs.networkState. The
 * fragment listens on the classic bus only between onStart and onStop, where ProgressEvent drives
 * the progress bar and ErrorEvent the error line.
 */
package de.dw.mobile.fragments.settings

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.data.BusProvider
import de.dw.mobile.core.worker.WorkerHelper
import de.dw.mobile.event.ErrorEvent
import de.dw.mobile.event.ProgressEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import prefs.AppPrefs

/**
 * The offline page: when the offline content was last downloaded, on which networks it downloads,
 * and a button to download now. Opened from an offline notice (subposition > 0), it downloads at once.
 * While it is open it shows the download's progress and its failure, as the download posts them on the bus.
 */
class BackStackFragment : Fragment() {
    private val appPrefs: AppPrefs by inject()
    private val workerHelper: WorkerHelper by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_offline, container, false)
        val lastUpdate = view.findViewById<TextView>(R.id.offline_last_update)
        val time = appPrefs.lastDownloadTime
        // A stored time of 0 ms means no download has finished yet, so the label stays empty.
        // Otherwise it shows only the date, in the device's date format.
        lastUpdate.text = if (time.millis == 0L) "" else DateFormat.getDateFormat(requireContext()).format(time.toDate())
        val networks = view.findViewById<RadioGroup>(R.id.offline_network)
        // The stored state is checked before the listener is attached, so this initial check
        // writes nothing back to AppPrefs.
        networks.check(when (appPrefs.networkState) {
            AppPrefs.NetworkState.NEVER -> R.id.offline_network_never
            AppPrefs.NetworkState.WIFI -> R.id.offline_network_wifi
            AppPrefs.NetworkState.ALWAYS -> R.id.offline_network_always
        })
        // Any id other than the never and always buttons, the Wi-Fi button included, stores WIFI.
        networks.setOnCheckedChangeListener { _, id ->
            appPrefs.networkState = when (id) {
                R.id.offline_network_never -> AppPrefs.NetworkState.NEVER
                R.id.offline_network_always -> AppPrefs.NetworkState.ALWAYS
                else -> AppPrefs.NetworkState.WIFI
            }
        }
        view.findViewById<View>(R.id.offline_update).setOnClickListener { workerHelper.startDownload() }
        // This runs only on first creation. After a recreation savedInstanceState is non-null, so
        // a page opened from a notice does not start the download a second time. Both newInstance
        // variants set the arguments that requireArguments needs.
        if (savedInstanceState == null && requireArguments().getInt(ARG_SUB_INDEX) > 0) workerHelper.startDownload()
        return view
    }

    override fun onStart() {
        super.onStart()
        // Registered only while started, which comes after onCreateView, so the handlers'
        // requireView calls find a view.
        BusProvider.getBus().register(this)
    }

    override fun onStop() {
        BusProvider.getBus().unregister(this)
        super.onStop()
    }

    /** A download in progress shows how far it is (and clears an earlier failure); a progress of -1 ends it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProgress(event: ProgressEvent) {
        val bar = requireView().findViewById<ProgressBar>(R.id.offline_progress)
        bar.visibility = if (event.progress < 0) View.GONE else View.VISIBLE
        if (event.progress >= 0) {
            bar.max = event.max
            // The double is truncated, so a progress of 3.7 with a max of 10 fills the bar to 3.
            bar.progress = event.progress.toInt()
            requireView().findViewById<View>(R.id.offline_error).visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onError(event: ErrorEvent) {
        requireView().findViewById<View>(R.id.offline_error).visibility = if (event.isError) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ARG_SUB_INDEX = "offline.subindex"

        fun newInstance(context: Context): Fragment = newInstance(context, 0)

        /**
         * Any subIndex above 0 starts a download when the page first opens; newInstance(context)
         * passes 0.
         */
        fun newInstance(context: Context, subIndex: Int): Fragment = BackStackFragment().apply { arguments = bundleOf(ARG_SUB_INDEX to subIndex) }
    }
}
