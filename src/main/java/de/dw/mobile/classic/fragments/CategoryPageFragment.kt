/*
 * Shows one list page, fetched by its address, as a teaser grid, and fills the special overlay
 * when the page has a special group. The page's LiveData drives each redraw: the adapter is reset
 * and refilled, so a repeated emission replaces the teasers rather than appending to them. The
 * fragment listens on the classic bus only between onStart and onStop, and a tap goes to the host
 * activity according to the interface it implements.
 */
package de.dw.mobile.classic.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.adapter.TeaserAdapter
import de.dw.mobile.classic.data.BusProvider
import de.dw.mobile.classic.data.teaser.TeaserGroupType
import de.dw.mobile.classic.views.CustomCategoryGridView
import de.dw.mobile.classic.views.SpecialOverlay
import events.TextOnlyModeEvent
import fragments.BaseFragment
import listeners.NavigationHost
import listeners.NavigationListener
import org.greenrobot.eventbus.Subscribe
import org.koin.androidx.viewmodel.ext.android.viewModel
import structure.StructureRepository

/** One list page: its teasers in the teaser grid (image, title and date; in text-only mode without images); its special teaser group in the overlay. */
class CategoryPageFragment : BaseFragment() {
    private val repository: StructureRepository by viewModel()
    private lateinit var adapter: TeaserAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_category_page, container, false)
        val grid = view.findViewById<CustomCategoryGridView>(R.id.teaser_list)
        val progress = view.findViewById<View>(R.id.loading_progress)
        // The click handler turns the tapped view into its adapter position; the footer stays
        // hidden because this page loads in one piece.
        adapter = TeaserAdapter(requireContext(), { open(grid.getChildAdapterPosition(it)) }, emptySet(), grid.gridLayoutManager)
        adapter.setFooterHidden(true)
        grid.adapter = adapter
        repository.fetchList(requireArguments().getString(ARG_URL)!!).observe(viewLifecycleOwner) { page ->
            progress.visibility = View.GONE
            adapter.reset()
            adapter.addTeasers(page?.elements.orEmpty())
            adapter.notifyDataSetChanged()
            // A null page yields no teasers, so the empty view shows.
            view.findViewById<View>(R.id.empty_view).visibility = if (adapter.teasers.isEmpty()) View.VISIBLE else View.GONE
            // A page with a special teaser group shows it in the collapsible overlay.
            page?.getTeaserGroupByType(TeaserGroupType.SPECIAL)?.let { special ->
                view.findViewById<SpecialOverlay>(R.id.special_overlay).apply { populate(special); adjustForWidth(resources.displayMetrics.widthPixels) }
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        BusProvider.getBus().register(this)
        // Redraws on each start, so a text-only switch made while the page was stopped, when no
        // event reaches it, still shows.
        adapter.notifyDataSetChanged()
    }

    override fun onStop() {
        BusProvider.getBus().unregister(this)
        super.onStop()
    }

    @Subscribe
    fun onTextOnlyModeChanged(event: TextOnlyModeEvent) {
        // Posted to the view so the redraw runs on the view's thread; without a view nothing
        // happens.
        view?.post { adapter.notifyDataSetChanged() }
    }

    /** The home screen opens the teasers in a swipeable detail; other screens open the teaser's reference. */
    private fun open(position: Int) {
        // Returns when the position holds no teaser.
        val teaser = adapter.getTeaser(position) ?: return
        // An activity implementing both interfaces takes the first branch; indexOf finds the first
        // equal teaser.
        when (val host = activity) {
            is NavigationListener -> host.onTeasersSelected(adapter.teasers, adapter.teasers.indexOf(teaser), false)
            is NavigationHost -> host.openReference(teaser.reference)
        }
    }

    companion object {
        private const val ARG_URL = "category.url"

        /**
         * onCreateView reads this argument with !!, so create the fragment only through here.
         */
        fun newInstance(url: String) = CategoryPageFragment().apply { arguments = bundleOf(ARG_URL to url) }
    }
}
