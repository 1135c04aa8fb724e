/*
 * Supplies the drawer's ListView rows from a fixed list of DrawerMenuItems. Each item's viewType
 * maps to one of three row kinds, and the kind picks both the layout and the text.
 */
package de.dw.mobile.road.main.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import de.dw.mobile.road.R
import de.dw.mobile.road.main.model.DrawerMenuItem

/**
 * The drawer list's rows, one layout per kind of DrawerMenuItem.viewType: section headers (1, 6), the home
 * row (9) and the links (every other type).
 */
class NavItemsAdapter(private val context: Context, private val items: List<DrawerMenuItem>) : BaseAdapter() {

    override fun getCount() = items.size

    override fun getItem(position: Int) = items[position]

    override fun getItemId(position: Int) = position.toLong()

    /**
     * Must match the three distinct values getItemViewType returns (0 to 2), so the list keeps a
     * separate pool of recycled rows per kind.
     */
    override fun getViewTypeCount() = 3

    override fun getItemViewType(position: Int) = when (items[position].viewType) {
        1, 6 -> HEADER
        9 -> HOME
        else -> LINK
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val type = getItemViewType(position)
        val layout = when (type) {
            HEADER -> R.layout.drawer_header_row
            HOME -> R.layout.drawer_home_row
            else -> R.layout.drawer_link_row
        }
        // A recycled convertView comes from the same type's pool, so it already has this kind's
        // layout. Each of the three layouts needs a TextView at its root for this cast.
        val row = (convertView ?: LayoutInflater.from(context).inflate(layout, parent, false)) as TextView
        // The home row carries no name of its own.
        row.text = if (type == HOME) context.getString(R.string.drawerHome) else items[position].navigationItem?.name
        return row
    }

    private companion object {
        const val HEADER = 0
        const val HOME = 1
        const val LINK = 2
    }
}
