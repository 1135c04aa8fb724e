/*
 * Shows saved bookmarks as RecyclerView rows from a private copy of the list it is given. update
 * replaces the whole copy and redraws every row, while remove drops one entry and animates only
 * that row away.
 */
package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.data.bookmark.Bookmark

/**
 * My Section's rows: the saved article's title (tagged with its position) and a remove icon
 * (tagged with its Bookmark); both go to the one click listener.
 */
class BookmarkAdapter(activity: Activity?, bookmarks: Collection<Bookmark>, private val listener: View.OnClickListener) :
    RecyclerView.Adapter<BookmarkAdapter.Holder>() {
    /**
     * toMutableList makes a new list, so removals here leave the caller's collection as it was.
     */
    private var items: MutableList<Bookmark> = bookmarks.toMutableList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.bookmark_title)
        val remove: View = view.findViewById(R.id.bookmark_iv)
    }

    fun update(bookmarks: Collection<Bookmark>) {
        items = bookmarks.toMutableList()
        notifyDataSetChanged()
    }

    fun remove(bookmark: Bookmark) {
        // Rows are matched by url rather than by object, so a different Bookmark instance with the
        // same url still finds its row; only the first match is removed.
        val index = items.indexOfFirst { it.url == bookmark.url }
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index)
            // Rows after the removed one move up and must be rebound so their position tags match
            // again; e.g. removing index 2 of 6 leaves 5 items, and rows 2 to 4 (5 - 2 = 3 rows)
            // are refreshed.
            notifyItemRangeChanged(index, items.size - index)
        }
    }

    fun items(): List<Bookmark>? = items

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.my_section_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bookmark = items[position]
        holder.title.text = bookmark.teaserName
        // This tag is the position at bind time, which is why remove rebinds the shifted rows.
        holder.itemView.setTag(R.id.bookmark_position_tag, position)
        holder.itemView.setOnClickListener(listener)
        holder.remove.setTag(R.id.bookmark_tag, bookmark)
        holder.remove.setOnClickListener(listener)
    }
}
