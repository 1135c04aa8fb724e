/*
 * Offers the live-stream quality as a two-row single-choice list built from ResourceLink.Quality
 * values. The row matching the stored liveStreamQuality is checked.
 */
package de.dw.mobile.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import de.dw.mobile.classic.data.BusProvider
import de.dw.mobile.classic.data.content.ResourceLink
import events.QualityChangedEvent
import org.koin.android.ext.android.inject
import prefs.Preferences

/** The live-stream quality: medium or high; a change is stored and announced on the bus. */
class SettingsInfoFragment : Fragment() {
    private val preferences: Preferences by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This order fixes the rows: position 0 is MEDIUM and 1 is HIGH. The click handler maps a
        // position back through this list.
        val qualities = listOf(ResourceLink.Quality.MEDIUM, ResourceLink.Quality.HIGH)
        return ListView(requireContext()).apply {
            choiceMode = ListView.CHOICE_MODE_SINGLE
            adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_single_choice,
                qualities.map { ResourceLink.getQualityNameAsString(requireContext(), it.value) })
            // Preferences hold the quality's value, so the match compares values rather than
            // Quality objects.
            setItemChecked(qualities.indexOfFirst { it.value == preferences.liveStreamQuality() }, true)
            setOnItemClickListener { _, _, position, _ ->
                preferences.setLiveStreamQuality(qualities[position].value)
                // Posted after the store, so a subscriber that reads liveStreamQuality already
                // gets the new value.
                BusProvider.getBus().post(QualityChangedEvent(qualities[position]))
            }
        }
    }
}
