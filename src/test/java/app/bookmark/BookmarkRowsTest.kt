/*
 * Binds BookmarkAdapter rows directly, with no activity, and checks each row's title line, kicker
 * line and type badge for a video, an audio and an article bookmark. Koin is started before each
 * test and stopped after it, with Glide torn down first. That way each test starts from a fresh
 * Koin context.
 */
package app.bookmark

import android.app.Application
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemCardBinding
import bookmark.model.Bookmark
import de.dw.mobile.R
import app.di.AppModule
import com.bumptech.glide.Glide
import modules.utilsModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The rows of the bookmarks tab: what a row shows for each kind of bookmark. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookmarkRowsTest {
    /**
     * Themed with the app theme so the inflated card can resolve its theme attributes.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * The adapter's three lambda arguments are empty, since these tests click nothing.
     */
    private val adapter = BookmarkAdapter({}, {}, {}, context)

    // The row loads its picture with Glide, whose app module takes the outline service from Koin.
    @Before
    fun start() {
        startKoin { androidContext(RuntimeEnvironment.getApplication()); modules(AppModule.appModule, utilsModule()) }
    }

    @After
    fun stop() {
        Glide.tearDown()
        // Both are reset per test; startKoin would fail if an earlier context were still running.
        stopKoin()
    }

    /**
     * Only type, date, duration and direction vary: the title is "Title id", the url ends in a-id,
     * and every kicker is Politics.
     */
    private fun bookmark(id: Int, type: String, date: String, duration: String, rtl: Boolean = false) = Bookmark(
        id = id, title = "Title $id", shortTitle = "", teaser = "", modelType = type, url = "/en/a-$id",
        imageUrl = "", category = "Politics", lastPublicationDate = date,
        durationInMinutes = duration, unixTimeStampInMillis = 1L, isRtl = rtl
    )

    private fun row(position: Int): ItemCardBinding {
        // A fresh holder for each call, parented to a throwaway FrameLayout, with view type 0.
        val holder = adapter.onCreateViewHolder(FrameLayout(context), 0)
        adapter.onBindViewHolder(holder, position)
        return ItemCardBinding.bind(holder.itemView)
    }

    /**
     * Robolectric records the resource a drawable came from, so badges compare by resource id.
     */
    private fun ImageView.drawableId() = shadowOf(drawable).createdFromResId

    @Test
    fun rowsShowTitleKickerDateDurationAndTypeIcon() {
        adapter.setBookmarks(listOf(
            bookmark(1, "VIDEO", "2024-05-01T10:00:00.000Z", "3 min"),
            bookmark(2, "AUDIO", "2024-05-01T10:00:00Z", "null", rtl = true),
            bookmark(3, "ARTICLE", "yesterday", "")
        ))
        assertEquals(3, adapter.itemCount)
        val video = row(0)
        // The subtitle view shows the title after four leading spaces.
        assertEquals("    Title 1", video.subtitleText.text.toString())
        // Kicker, the date as day.month.year, and the duration, joined by " | ".
        assertEquals("Politics | 01.05.2024 | 3 min", video.titleText.text.toString())
        assertEquals(R.drawable.bookmark_type_video, video.badgeView.drawableId())
        // Right-to-left rows show the year first; the text "null" is left out.
        val audio = row(1)
        // This date has no milliseconds and still parses.
        assertEquals("Politics | 2024.05.01", audio.titleText.text.toString())
        assertEquals(R.drawable.bookmark_type_audio, audio.badgeView.drawableId())
        // An unreadable date and an empty duration leave only the kicker.
        val article = row(2)
        assertEquals("Politics", article.titleText.text.toString())
        assertEquals(R.drawable.bookmark_type_article, article.badgeView.drawableId())
    }
}
