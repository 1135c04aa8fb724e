/*
 * Builds a new popup at the anchor view on each call to show, with share and delete entries; the
 * chosen entry hands the shown bookmark to its matching callback.
 */
package app.bookmark

import android.content.Context
import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import bookmark.model.Bookmark
import de.dw.mobile.R

/** The popup of a bookmark row: share it or delete it. */
class BookmarkMenu(
    private val context: Context,
    private val anchor: View,
    private val shareListener: (Bookmark) -> Unit,
    private val deleteListener: (Bookmark) -> Unit
) {
    fun show(bookmark: Bookmark) {
        PopupMenu(context, anchor).apply {
            // Orders 0 and 1 keep share above delete.
            menu.add(Menu.NONE, SHARE, 0, R.string.bookmark_share)
            menu.add(Menu.NONE, DELETE, 1, R.string.bookmark_delete)
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    SHARE -> shareListener(bookmark)
                    DELETE -> deleteListener(bookmark)
                }
                // Every click is reported as handled, including ids matched by neither branch.
                true
            }
        }.show()
    }

    private companion object {
        /**
         * These ids only need to differ from each other inside this one menu.
         */
        const val SHARE = 1
        const val DELETE = 2
    }
}
