/*
 * Fills one recycled card view from a Bookmark. bind sets the layout direction, an icon-prefixed
 * title, a type badge, a joined metadata line, a remote logo and the click handlers. The three
 * listener lambdas come from the owner and run only on taps: a root tap opens the bookmark, and a
 * status icon tap builds a BookmarkMenu that receives the share and delete listeners. The private
 * helpers build the title span, pick the badge drawable and reformat the publication date, and
 * each is called from bind. Because views are reused, bind has to reset every view it touches on
 * each call.
 */
package app.bookmark

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.queries.IconResources
import app.binding.ItemCardBinding
import bookmark.model.Bookmark
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class BookmarkViewHolder(
    private val binding: ItemCardBinding,
    private val openBookmarkListener: (Bookmark) -> Unit,
    private val shareBookmarkListener: (Bookmark) -> Unit,
    private val deleteBookmarkListener: (Bookmark) -> Unit,
    private val context: Context
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(bookmark: Bookmark, position: Int) {
        // 1 and 0 are the RTL and LTR layout direction values, so an RTL bookmark mirrors the
        // whole card; setting it on every bind keeps a recycled card from an RTL item from staying
        // mirrored.
        ViewCompat.setLayoutDirection(binding.root, if (bookmark.isRtl) 1 else 0)

        binding.subtitleText.text = buildTitle(bookmark)

        binding.badgeView.setImageDrawable(
            AppCompatResources.getDrawable(context, iconResource(bookmark))
        )

        val fields = listOf(
            bookmark.category,
            formatDate(bookmark),
            bookmark.durationInMinutes
        )

        // Blank entries and the literal text "null" are dropped before joining, so category News,
        // no date and duration 12 give "News | 12" with no empty slots.
        binding.titleText.text = fields
            .filter { it.isNotEmpty() && it != "null" }
            .joinToString(" | ")

        // Replacing the listener on each bind ties the lambda to the current bookmark, not to one
        // the view showed earlier.
        binding.root.setOnClickListener {
            openBookmarkListener(bookmark)
        }

        // Glide ties the request to the view's context and replaces any earlier load into
        // logoView, so an image still loading for a previous item does not land here.
        Glide.with(binding.logoView.context)
            .load(bookmark.imageUrl)
            .centerCrop()
            .into(binding.logoView)

        binding.statusIcon.setOnClickListener {
            // A new menu is built on each tap and given the bookmark bound at that moment.
            BookmarkMenu(
                context,
                binding.statusIcon,
                shareBookmarkListener,
                deleteBookmarkListener
            ).show(bookmark)
        }
    }

    // The leading spaces leave room for the icon placed over the first character.
    private fun buildTitle(bookmark: Bookmark): SpannableString {
        val spannable = SpannableString("    ${bookmark.title}")

        val icon = ContextCompat.getDrawable(context, IconResources.TITLE_ICON)
        // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic size; with
        // no bounds set it would draw at zero size.
        icon?.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)

        // Only index 0 is covered, so the icon takes the place of the first of the four spaces and
        // the other three pad it from the title.
        spannable.setSpan(
            icon?.let { ImageSpan(it, ImageSpan.ALIGN_BASELINE) },
            0,
            1,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        return spannable
    }

    private fun iconResource(bookmark: Bookmark): Int {
        // Matching is exact and case-sensitive, so any other value, including lowercase video,
        // gets DEFAULT_ICON.
        return when (bookmark.modelType) {
            "VIDEO" -> IconResources.VIDEO_ICON
            "AUDIO" -> IconResources.AUDIO_ICON
            else        -> IconResources.DEFAULT_ICON
        }
    }

    private fun formatDate(bookmark: Bookmark): String {
        if (bookmark.lastPublicationDate.isNullOrEmpty()) return ""

        // DateFormat.parse reads from the start of the text without needing to consume all of it,
        // so anything after the seconds, such as fractions or an offset, is ignored.
        val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

        // RTL bookmarks get the year first; otherwise input in yyyy-MM-dd'T'HH:mm:ss form comes
        // out as day.month.year.
        val pattern = if (bookmark.isRtl) {
            "yyyy.MM.dd"
        } else {
            "dd.MM.yyyy"
        }

        val outputFormat = SimpleDateFormat(pattern, Locale.getDefault())

        // Text that does not parse is caught and gives an empty string, which the filter in bind
        // then drops.
        return try {
            inputFormat.parse(bookmark.lastPublicationDate)
                ?.let(outputFormat::format)
                .orEmpty()

        } catch (e: ParseException) {
            ""
        }
    }
}
