package shortcuts

import android.content.Context
import android.content.Intent
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.ViewModel
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.data.bookmark.BookmarkDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** Launcher shortcuts for the saved articles: one per bookmark, keyed by the last segment of its address. */
class BookmarkStore(private val context: Context, private val dao: BookmarkDao) : ViewModel() {

    /** Adds (or updates) the shortcut of the bookmark whose address ends in key; unknown keys add nothing. */
    fun addShortcut(key: String) {
        val bookmark = runBlocking(Dispatchers.IO) { dao.getAll() }.find { it.url?.trimEnd('/')?.endsWith("/$key") == true } ?: return
        val intent = Intent(context, DetailActivity::class.java).setAction(Intent.ACTION_VIEW)
            .putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", bookmark.url)
        val label = bookmark.teaserName?.takeIf { it.isNotBlank() } ?: key
        val shortcut = ShortcutInfoCompat.Builder(context, key).setShortLabel(label.take(25)).setLongLabel(label)
            .setIcon(IconCompat.createWithResource(context, de.dw.mobile.R.drawable.placeholder_icon)).setIntent(intent).build()
        ShortcutManagerCompat.pushDynamicShortcut(context, shortcut)
    }
}
