/*
 * Lists the EPG channels from Preferences by name in a single-choice ListView and checks the one
 * whose id equals the stored epgChannelId. Selecting a row stores nothing here; the tapped channel
 * is handed to the parent fragment.
 */
package de.dw.mobile.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import de.dw.mobile.classic.data.config.EpgChannel
import org.koin.android.ext.android.inject
import prefs.Preferences

/** The TV channels; the one tapped goes to the listener (the settings page). */
class SettingsChannelFragment : Fragment() {
    /**
     * Looked up on the parent fragment, not the activity, and the cast is rechecked on each tap.
     */
    interface Listener {
        fun onEpgChannelSelected(epgChannel: EpgChannel)
    }

    private val preferences: Preferences by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val channels = preferences.epgChannels.orEmpty()
        return ListView(requireContext()).apply {
            choiceMode = ListView.CHOICE_MODE_SINGLE
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice, channels.map { channelName(it) })
            setItemChecked(channels.indexOfFirst { it.id == preferences.epgChannelId }, true)
            // If the parent does not implement Listener, the tap only moves the check mark.
            // Positions index channels, the same list the adapter was built from.
            setOnItemClickListener { _, _, position, _ -> (parentFragment as? Listener)?.onEpgChannelSelected(channels[position]) }
        }
    }

    /**
     * channelName is static so that Java callers list channels under the same text as this page.
     */
    companion object {
        /** The name a channel is listed under: its name from the configuration. */
        @JvmStatic
        fun channelName(channel: EpgChannel): String = channel.name
    }
}
