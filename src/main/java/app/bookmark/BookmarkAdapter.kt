/*
 * Feeds a RecyclerView with bookmark cards. Each row inflates an ItemCardBinding and is wrapped in
 * a BookmarkViewHolder, which receives the open, share and delete callbacks plus the context.
 * setBookmarks swaps the whole backing list and redraws everything.
 */
package app.bookmark

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCardBinding
import bookmark.model.Bookmark
import org.koin.core.component.KoinComponent

class BookmarkAdapter(
    private val onOpenBookmarkListener: (Bookmark) -> Unit,
    private val onShareBookmarkListener: (Bookmark) -> Unit,
    private val onDeleteBookmarkListener: (Bookmark) -> Unit,
    private val context: Context
) : RecyclerView.Adapter<BookmarkViewHolder>(), KoinComponent {
    /**
     * Starts empty, so getItemCount reports 0 until setBookmarks supplies data; the caller's list
     * reference is kept as passed.
     */
    private var bookmarks: List<Bookmark> = emptyList()

    override fun onBindViewHolder(holder: BookmarkViewHolder, position: Int) {
        val bookmark = bookmarks[position]
        // The holder receives the adapter position along with the bookmark.
        holder.bind(bookmark, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookmarkViewHolder {
        val binding = ItemCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Every holder shares the same three callbacks.
        return BookmarkViewHolder(binding, onOpenBookmarkListener, onShareBookmarkListener, onDeleteBookmarkListener, context)
    }

    fun setBookmarks(newBookmarks: List<Bookmark>) {
        bookmarks = newBookmarks
        // No diff is computed, so all visible rows rebind on every update.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = bookmarks.size
}
