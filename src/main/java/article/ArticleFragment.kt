package article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.liveData
import com.bumptech.glide.Glide
import com.idmedia.android.newsportal.R
import core.WebViewConfigurator
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.activities.FullscreenExoPlayerActivity
import de.dw.mobile.classic.activities.FullscreenGalleryActivity
import de.dw.mobile.classic.activities.FullscreenImageActivity
import de.dw.mobile.classic.activities.WebViewActivity
import de.dw.mobile.classic.adapter.viewholder.ScribbleLiveViewHolder
import de.dw.mobile.classic.adapter.viewholder.SwAWebClient
import de.dw.mobile.classic.data.bookmark.Bookmark
import de.dw.mobile.classic.data.comment.DisqusComments
import de.dw.mobile.classic.data.content.Content
import de.dw.mobile.classic.data.content.Image
import de.dw.mobile.classic.data.content.ImageGallery
import de.dw.mobile.classic.data.content.Paragraph
import de.dw.mobile.classic.data.content.PlayableMedia
import de.dw.mobile.classic.data.content.ScribbleLive
import de.dw.mobile.classic.data.content.WebViewContent
import de.dw.mobile.classic.data.detailpage.DetailPage
import de.dw.mobile.classic.data.detailpage.DetailPageType
import de.dw.mobile.classic.data.reference.Reference
import de.dw.mobile.classic.data.reference.ReferenceType
import de.dw.mobile.classic.data.teaser.TeaserType
import de.dw.mobile.classic.style.InternalURLSpan
import de.dw.mobile.core.api.ApiService
import de.dw.mobile.utils.ImageSizeHelper
import fragments.BaseFragment
import java.util.Date
import listener.ReferenceListener
import listeners.ContentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import prefs.Preferences
import timber.log.Timber
import viewmodel.BookmarkManager

/**
 * An article: its title, teaser, main content and body (paragraphs, images, galleries, video and audio, live blogs, web embeds);
 * text-only mode leaves the images out. A tapped image opens full screen, a gallery's image the gallery at it, video or audio
 * the player; in comments mode the comments open once the article is there. Links in the text open in the app where they go to
 * the classic API (as InternalURLSpans). The bookmark toggle keeps the article in My Section; an article with comments offers them.
 */
class ArticleFragment : BaseFragment() {
    private val preferences: Preferences by inject()
    private val bookmarks: BookmarkManager by viewModel()
    private val api: ApiService by lazy { getKoin().getOrCreateScope("FETCH_DATA_SCOPE", named("FETCH_DATA_SCOPE")).get() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_article, container, false)
        val url = requireArguments().getString(ARG_URL)!!
        liveData {
            emit(try { api.getArticleAsync(url).await().body() } catch (e: Exception) { Timber.e(e, "article %s", url); null })
        }.observe(viewLifecycleOwner) { page ->
            view.findViewById<View>(R.id.loading_progress).visibility = View.GONE
            page?.let { show(view, it) }
            (activity as? ContentCallbacks)?.onBasicDataLoaded(page)
        }
        return view
    }

    private fun show(view: View, page: DetailPage) {
        view.findViewById<TextView>(R.id.article_title).text = page.name
        view.findViewById<TextView>(R.id.article_teaser).text = page.teaser
        val body = view.findViewById<LinearLayout>(R.id.article_body)
        (listOf(page.mainContent) + page.body.orEmpty().map { it.content }).forEach { addContent(body, it) }
        showBookmark(view.findViewById(R.id.article_bookmark), page)
        // Comments mode: the article's comments open in their own screen.
        if (requireArguments().getBoolean(ARG_COMMENTS) && page.isCommentsEnabled)
            (page.comments as? DisqusComments)?.url?.let { WebViewActivity.companion.start(requireActivity(), it, false) }
        // An article with comments offers them: they open through the detail screen's comments mode.
        if (page.isCommentsEnabled) view.findViewById<View>(R.id.article_comments).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                startActivity(Intent(it.context, DetailActivity::class.java).putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", articleUrl)
                    .putExtra("de.dw.mobile.EXTRAS.ARTICLE.COMMENTS", true))
            }
        }
    }

    private val articleUrl: String get() = requireArguments().getString(ARG_URL)!!

    /** The bookmark toggle shows whether the article is in My Section, adds or removes it there, and tells of the change. */
    private fun showBookmark(toggle: CheckBox, page: DetailPage) {
        toggle.visibility = View.VISIBLE
        bookmarks.bookmarkState(articleUrl).observe(viewLifecycleOwner) { state ->
            toggle.isChecked = state.isBookmarked
            if (state.isBookmarked != state.lastBookmarkState)
                Toast.makeText(toggle.context, if (state.isBookmarked) R.string.bookmark_added else R.string.bookmark_removed, Toast.LENGTH_SHORT).show()
        }
        toggle.setOnClickListener {
            val type = if (page.type == DetailPageType.VIDEO) TeaserType.VIDEOBANNERTEASER else TeaserType.UNKNOWN
            if (toggle.isChecked) bookmarks.addBookmark(Bookmark(articleUrl, type.ordinal, page.name, Date(), page.languageId))
            else bookmarks.removeBookmark(articleUrl)
        }
    }

    private fun addContent(body: LinearLayout, content: Content?) {
        when (content) {
            is Paragraph -> addText(body, linked(HtmlCompat.fromHtml(content.text ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT))).movementMethod =
                LinkMovementMethod.getInstance()
            is Image -> addImage(body, content) { FullscreenImageActivity.start(it.context, content) }
            is ImageGallery -> content.images.orEmpty().forEachIndexed { position, image ->
                addImage(body, image) { FullscreenGalleryActivity.start(it.context, content.images, position, content.name, content.trackingInfo) }
            }
            is PlayableMedia -> View.OnClickListener {
                startActivity(Intent(it.context, FullscreenExoPlayerActivity::class.java).putExtra("de.dw.mobile.EXTRA_PLAYABLE_MEDIA", content))
            }.let { play -> addImage(body, content.previewImage, play) ?: addText(body, content.name).setOnClickListener(play) }
            is ScribbleLive -> addWebRow(body, content.data)?.let { row ->
                ScribbleLiveViewHolder().apply { bind(row); mBodyWv.setOnKeyListener(this) }
            }
            is WebViewContent -> addWebRow(body, content.url)
        }
    }

    /** The text's links as InternalURLSpans: a link to the classic API opens in the app (the screen's ReferenceListener), any other in the browser. */
    private fun linked(html: CharSequence) = SpannableString(html).apply {
        getSpans(0, length, URLSpan::class.java).forEach { link ->
            setSpan(InternalURLSpan(link.url, activity as? ReferenceListener, Reference(link.url, ReferenceType.ARTICLEREF)),
                getSpanStart(link), getSpanEnd(link), getSpanFlags(link))
            removeSpan(link)
        }
    }

    private fun addText(body: LinearLayout, text: CharSequence) = TextView(body.context).apply {
        this.text = text
        setPadding(0, 8, 0, 8)
        body.addView(this)
    }

    /** An image (left out in text-only mode), which opens [onTap] when tapped. */
    private fun addImage(body: LinearLayout, image: Image?, onTap: View.OnClickListener): View? =
        if (preferences.isTextOnlyMode) null else ImageSizeHelper.getImageUrl(image?.sizes)?.let { url ->
            ImageView(body.context).apply {
                id = R.id.article_image
                adjustViewBounds = true
                contentDescription = image?.description
                setOnClickListener(onTap)
                Glide.with(this).load(url).placeholder(R.drawable.teaser_placeholder).into(this)
                body.addView(this)
            }
        }

    /** A live blog or web embed: its page in a web view, whose links to site articles open natively (SwAWebClient). */
    private fun addWebRow(body: LinearLayout, url: String?): View? = url?.let {
        LayoutInflater.from(body.context).inflate(R.layout.web_embed_row, body, false).also { row ->
            val web = row.findViewById<WebView>(R.id.comment_scribblelive_wv)
            WebViewConfigurator.configure(web, SwAWebClient(url, this, row))
            web.loadUrl(url)
            body.addView(row)
        }
    }

    companion object {
        private const val ARG_URL = "article.url"
        private const val ARG_TYPE = "article.type"
        private const val ARG_COMMENTS = "article.comments"

        fun create(context: Context, type: ReferenceType?, url: String, showComments: Boolean): Fragment =
            ArticleFragment().apply { arguments = bundleOf(ARG_URL to url, ARG_TYPE to type, ARG_COMMENTS to showComments) }
    }
}
