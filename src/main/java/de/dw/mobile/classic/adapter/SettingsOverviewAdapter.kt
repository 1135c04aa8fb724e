/*
 * Feeds the settings overview list: each row shows an item's name and value. Only PUSH items show
 * the switch, whose state is read from Preferences.isPushEnabled on every bind and whose changes
 * go to the listener given through setSettingsListener.
 */
package de.dw.mobile.classic.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.data.settings.SettingsItem
import org.koin.java.KoinJavaComponent
import prefs.Preferences

/** The settings overview rows: title and value; the push row has a switch tagged with its item. */
class SettingsOverviewAdapter(activity: Activity?, private val items: List<SettingsItem>) : BaseAdapter() {
    private val inflater = LayoutInflater.from(activity)
    /**
     * Stays null until setSettingsListener runs, so push rows bound before then get no switch
     * listener.
     */
    private var listener: CompoundButton.OnCheckedChangeListener? = null

    fun setSettingsListener(listener: CompoundButton.OnCheckedChangeListener) {
        this.listener = listener
    }

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        val view = convertView ?: inflater.inflate(R.layout.settings_item, parent, false)
        view.findViewById<TextView>(R.id.settings_item_name).text = item.settingName
        view.findViewById<TextView>(R.id.settings_item_value).text = item.settingValue
        val switch = view.findViewById<SwitchCompat>(R.id.settings_switch_item_switch_sw)
        // Cleared first so that a recycled row, or setting isChecked below, does not fire the
        // listener for the wrong item.
        switch.setOnCheckedChangeListener(null)
        switch.visibility = if (item.settingType == SettingsItem.SettingType.PUSH) View.VISIBLE else View.GONE
        if (item.settingType == SettingsItem.SettingType.PUSH) {
            // The tag lets the single shared listener tell which item the toggled switch belongs
            // to.
            switch.tag = item
            switch.isChecked = KoinJavaComponent.get<Preferences>(Preferences::class.java).isPushEnabled
            switch.setOnCheckedChangeListener(listener)
        }
        return view
    }
}
