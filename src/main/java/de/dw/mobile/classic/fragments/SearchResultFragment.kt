/*
 * Loads search results page by page from the address passed in and shows them in a grid of one
 * column, or two on tablets. The first page fetched successfully attaches the adapter; each
 * further page is requested through the footer's more button, at the address the previous page
 * named. nextPageUrl carries that address between loads. A click is handled according to the
 * tapped view: a keyword with a reference, the footer, or a teaser.
 */
package de.dw.mobile.classic.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.liveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.adapter.SearchResultsAdapter
import de.dw.mobile.classic.data.listpages.SearchResultListPage
import de.dw.mobile.classic.data.navigation.NavigationType
import de.dw.mobile.classic.data.reference.Reference
import de.dw.mobile.core.api.ApiService
import fragments.BaseFragment
import listeners.ContentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.qualifier.named
import timber.log.Timber
import java.net.URL

/**
 * The results of a search (its address built by the search screen): the header with the hit count, keywords and
 * filter buttons, then the teasers found, page by page. A teaser opens the results in the detail screen (through
 * the screen's ContentCallbacks), a keyword its own page.
 */
class SearchResultFragment : BaseFragment() {
    /**
     * Created on first use from the Koin scope with the id FETCH_DATA_SCOPE, which is reused when
     * it already exists.
     */
    private val api: ApiService by lazy { getKoin().getOrCreateScope("FETCH_DATA_SCOPE", named("FETCH_DATA_SCOPE")).get() }
    private lateinit var adapter: SearchResultsAdapter
    /**
     * Null while a load runs and after the last page, so the footer cannot request the same page
     * twice.
     */
    private var nextPageUrl: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_search_results, container, false)
        val list = view.findViewById<RecyclerView>(R.id.search_result_list)
        val layoutManager = GridLayoutManager(requireContext(), if (resources.getBoolean(R.bool.is_tablet)) 2 else 1)
        adapter = SearchResultsAdapter(requireActivity(), { onClick(list, it) }, emptySet(), layoutManager)
        // Each position spans as many columns as the adapter says.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int) = adapter.getSpanSize(position)
        }
        list.layoutManager = layoutManager
        load(view, requireArguments().getString(ARG_URL)!!)
        return view
    }

    private fun load(view: View, url: String) {
        // A failed load puts url back into nextPageUrl, so tapping more again retries the same
        // page.
        liveData {
            // Any exception is logged and emitted as null, and an error response without a body
            // also arrives as null.
            emit(try { api.getSearchResultAsync(url).await().body() } catch (e: Exception) { Timber.e(e, "search %s", url); null })
        }.observe(viewLifecycleOwner) { page -> if (page == null) nextPageUrl = url; show(view, page) }
    }

    /** The first page sets the header's summary; each page adds its teasers and tells whether more follow. */
    private fun show(view: View, page: SearchResultListPage?) {
        view.findViewById<View>(R.id.loading_progress).visibility = View.GONE
        val list = view.findViewById<RecyclerView>(R.id.search_result_list)
        if (page == null) {
            // A failure before any page was shown brings up the empty view; a later failure leaves
            // the shown results in place.
            if (list.adapter == null) view.findViewById<View>(R.id.empty_view).visibility = View.VISIBLE
            return
        }
        nextPageUrl = page.paginationInfo?.nextPageUrl
        adapter.setSearchResult(page.resultCount, page.referenceGroups)
        // A null next address marks the last page and hides the footer.
        adapter.setFooterHidden(nextPageUrl == null)
        adapter.addTeasers(page.elements.orEmpty())
        // The adapter is attached once, after the first successful page; show checks this to tell
        // the first page from later ones.
        if (list.adapter == null) list.adapter = adapter
    }

    private fun onClick(list: RecyclerView, clicked: View) {
        val reference = clicked.getTag(R.id.reference) as? Reference
        when {
            reference != null -> startActivity(Intent(requireContext(), DetailActivity::class.java)
                .putExtra("de.dw.mobile.EXTRAS.ARTICLE_URL", reference.url).putExtra("de.dw.mobile.EXTRAS.ARTICLE_REF_TYPE", reference.type))
            // nextPageUrl is cleared before loading, so further taps do nothing until this load
            // finishes.
            clicked.id == R.id.teaser_footer_more -> nextPageUrl?.let { nextPageUrl = null; load(requireView(), it) }
            else -> adapter.getTeaser(list.getChildAdapterPosition(clicked))?.let { teaser ->
                (activity as? ContentCallbacks)?.onTeasersLoaded(adapter.teasers, adapter.teasers.indexOf(teaser),
                    requireArguments().getBoolean(ARG_COMMENTS))
            }
        }
    }

    companion object {
        private const val ARG_URL = "search.url"
        private const val ARG_QUERY = "search.query"
        private const val ARG_TYPE = "search.type"
        private const val ARG_COMMENTS = "search.comments"

        /** The results at url for query, shown as a list of type; showComments opens the teasers with their comments. */
        fun create(context: Context, url: URL, query: String, type: NavigationType, showComments: Boolean): Fragment =
            SearchResultFragment().apply {
                // The address is kept as a string, the form in which load passes it to the API.
                arguments = bundleOf(ARG_URL to url.toString(), ARG_QUERY to query, ARG_TYPE to type, ARG_COMMENTS to showComments)
            }
    }
}
