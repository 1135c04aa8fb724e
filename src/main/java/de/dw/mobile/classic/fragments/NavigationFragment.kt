/*
 * Shows a drawer category as swipeable tabs, one list page for each entry in pages, each a
 * CategoryPageFragment for that entry's address. Entries without an address are left out, so the
 * tab position, the page position and the index in pages all match. After setup the tab strip
 * posts a SlidingTabLayoutEvent on the classic bus, and on resume the host learns this fragment's
 * index.
 */
package de.dw.mobile.classic.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.data.BusProvider
import de.dw.mobile.classic.data.navigation.NavigationItem
import events.SlidingTabLayoutEvent
import fragments.BaseFragment
import listeners.FragmentListener

/** A drawer category: its list page and those of its subcategories, in sliding tabs. */
class NavigationFragment : BaseFragment() {
    /**
     * Read once, on first use; the !! requires the argument that newInstance sets.
     */
    private val item: NavigationItem by lazy { requireArguments().getParcelable<NavigationItem>(ARG_ITEM)!! }

    /** The category's own page (when it has an address), then its subcategories. */
    val pages: List<NavigationItem> by lazy { listOfNotNull(item.takeIf { it.url != null }) + item.subNavItems.orEmpty().filter { it.url != null } }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_navigation, container, false)
        val pager = view.findViewById<ViewPager2>(R.id.category_pager)
        val tabs = view.findViewById<TabLayout>(R.id.category_sliding_tabs)
        // The child fragments belong to this fragment; url is non-null here because pages keeps
        // only entries that have an address.
        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = CategoryPageFragment.newInstance(pages[position].url.toString())
        }
        TabLayoutMediator(tabs, pager) { tab, position -> tab.text = pages[position].name }.attach()
        // The starting tab is clamped to the pages: sub-index 5 with three pages opens tab 2, and
        // with no pages the range is 0 to 0, so 0. Passing false skips the scroll animation.
        pager.setCurrentItem(requireArguments().getInt(ARG_SUB_INDEX).coerceIn(0, (pages.size - 1).coerceAtLeast(0)), false)
        // Posted so it runs once the tabs are laid out; the isAdded check skips the event if the
        // fragment has left in the meantime.
        tabs.post { if (isAdded) BusProvider.getBus().post(SlidingTabLayoutEvent()) }
        return view
    }

    override fun onResume() {
        super.onResume()
        (activity as? FragmentListener)?.onFragmentSelected(requireArguments().getInt(ARG_INDEX), this)
    }

    companion object {
        private const val ARG_ITEM = "navigation.item"
        private const val ARG_INDEX = "navigation.index"
        private const val ARG_SUB_INDEX = "navigation.subindex"
        private const val ARG_HOME = "navigation.home"

        fun newInstance(context: Context, item: NavigationItem, index: Int, subIndex: Int, isHome: Boolean): Fragment =
            NavigationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_ITEM, item); putInt(ARG_INDEX, index); putInt(ARG_SUB_INDEX, subIndex); putBoolean(ARG_HOME, isHome)
                }
            }
    }
}
