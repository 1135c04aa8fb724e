/*
 * Feeds the drawer list from a fixed list of menu items, and each row's view type comes from its
 * item. Toggle items get a switch row wired to the item's own listeners, while every other item is
 * a plain TextView whose weight and start padding follow its view type.
 */
package de.dw.mobile.classic.adapter

import android.app.Activity
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.data.navigation.HierarchyDrawerMenuItem
import de.dw.mobile.classic.data.navigation.HierarchyDrawerMenuToggleItem

/**
 * The classic drawer's rows: categories (bold), their subcategories (indented), the text-only
 * switch, and the footer rows (access proxy, settings, offline, app version).
 */
class DrawerMenuAdapter(activity: Activity?, private val items: List<HierarchyDrawerMenuItem>) : BaseAdapter() {
    private val inflater = LayoutInflater.from(activity)

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Each item's viewType must lie in the range 0 to 7, or the list cannot recycle rows by type.
     */
    override fun getViewTypeCount() = 8

    override fun getItemViewType(position: Int) = items[position].viewType

    /** The app version row is only information. */
    override fun isEnabled(position: Int) = items[position].viewType != HierarchyDrawerMenuItem.VIEWTYPE_APPVERSION

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = items[position]
        if (item is HierarchyDrawerMenuToggleItem) {
            val view = convertView ?: inflater.inflate(R.layout.drawer_toggle_item, parent, false)
            view.findViewById<TextView>(R.id.drawer_item_title).text = item.item.name
            val switch = view.findViewById<SwitchCompat>(R.id.toggleswitch)
            // The listener is cleared before isChecked is set, so restoring a recycled row's state
            // does not fire the previous item's listener.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = item.isChecked
            switch.setOnCheckedChangeListener(item.onCheckedChangedListener)
            view.setOnClickListener(item.onClickListener)
            return view
        }
        // The cast assumes the drawer_item layout's root is a TextView.
        val view = (convertView ?: inflater.inflate(R.layout.drawer_item, parent, false)) as TextView
        view.text = item.item.name
        view.setTypeface(null, if (item.viewType == HierarchyDrawerMenuItem.VIEWTYPE_TOP) Typeface.BOLD else Typeface.NORMAL)
        val padding = view.resources.getDimensionPixelSize(R.dimen.drawer_item_padding)
        // Child rows get three times the start padding, so a 16 px base gives 48 px at the start
        // and 16 px on the other sides, and setPaddingRelative mirrors it in right-to-left
        // layouts.
        view.setPaddingRelative(if (item.viewType == HierarchyDrawerMenuItem.VIEWTYPE_CHILD) padding * 3 else padding, padding, padding, padding)
        return view
    }
}
