/*
 * Lists the TV programme found at a navigation item's address, sorted by the items' own ordering,
 * with each row's start time in the device's time format. Every value of the refresher's refresh
 * count fetches the programme again and replaces the list adapter. A tapped entry either plays in
 * the fullscreen player or is handed to the refresher for an alarm, and on each resume the host
 * learns this page's index.
 */
package de.dw.mobile.classic.fragments

import alarms.ListRefresher
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.idmedia.android.newsportal.R
import config.AppConfig
import de.dw.mobile.classic.activities.FullscreenExoPlayerActivity
import de.dw.mobile.classic.data.navigation.NavigationItem
import de.dw.mobile.shared.data.content.Livestream
import fragments.BaseFragment
import listeners.FragmentListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import structure.StructureRepository

/** The TV programme page: the channel's broadcasts with their start times; it reloads when the channel changes; a broadcast on air plays live. */
class EpgFragment : BaseFragment() {
    private val repository: StructureRepository by viewModel()
    private val listRefresher: ListRefresher by inject()
    private val appConfig: AppConfig by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_epg, container, false)
        val list = view.findViewById<ListView>(R.id.epg_list)
        // Without an item address nothing is fetched and the list stays empty.
        val url = requireArguments().getParcelable<NavigationItem>(ARG_ITEM)?.url?.toString()
        listRefresher.refreshCount.observe(viewLifecycleOwner) {
            if (url != null) repository.fetchEpg(url).observe(viewLifecycleOwner) { epg ->
                val timeFormat = DateFormat.getTimeFormat(requireContext())
                val items = epg?.items.orEmpty().sorted()
                // A row reads the start time, two spaces and the name, e.g. "20:15  News"; with no
                // start date it begins with just the two spaces.
                list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1,
                    items.map { "${it.startDate?.let(timeFormat::format) ?: ""}  ${it.name}" })
                // On the TV channel chosen in the settings, a tapped programme on air plays live; any other gets a reminder at its start.
                list.setOnItemClickListener { _, _, position, _ ->
                    val item = items[position].apply { channelId = appConfig.currentEpgChannel()?.id ?: channelId }
                    if (item.isLive) startActivity(Intent(requireContext(), FullscreenExoPlayerActivity::class.java)
                        .putExtra("de.dw.mobile.EXTRA_PLAYABLE_MEDIA", Livestream.forEPG(item, epg?.trackingInfo, item.channelId)))
                    else listRefresher.setAlarm(item, epg?.trackingInfo)
                }
            }
        }
        return view
    }

    /**
     * The host gets this page's index from the arguments each time the page resumes.
     */
    override fun onResume() {
        super.onResume()
        (activity as? FragmentListener)?.onFragmentSelected(requireArguments().getInt(ARG_INDEX), this)
    }

    companion object {
        private const val ARG_ITEM = "epg.item"
        private const val ARG_INDEX = "epg.index"

        /**
         * Both arguments are read back later: the item in onCreateView, the index in onResume.
         */
        fun newInstance(context: Context, item: NavigationItem, index: Int): Fragment =
            EpgFragment().apply { arguments = bundleOf(ARG_ITEM to item, ARG_INDEX to index) }
    }
}
