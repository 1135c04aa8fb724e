/*
 * Uses a ViewPager2 as the whole view, driven by two arguments: a serialized teaser list and a
 * start position. Each page is built on demand by ReferenceFragmentFactory from its teaser's
 * reference type and URL.
 */
package navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import common.ReferenceFragmentFactory
import de.dw.mobile.classic.data.teaser.Teaser

/** The teasers of a list, each opened as its page; swiping goes to the neighbours, starting at the tapped one. */
class StructureNavigationFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val teasers = requireArguments().getSerializable("de.dw.mobile.EXTRAS.STRUCTURE_NAVIGATION") as? List<Teaser> ?: emptyList()
        return ViewPager2(requireContext()).apply {
            adapter = object : FragmentStateAdapter(this@StructureNavigationFragment) {
                override fun getItemCount() = teasers.size
                override fun createFragment(position: Int): Fragment {
                    // A teaser without a reference falls back to its own URL with a null type.
                    val reference = teasers[position].reference
                    return ReferenceFragmentFactory.createFragment(requireContext(), reference?.type, reference?.url ?: teasers[position].url)
                }
            }
            // false jumps without animation; getInt returns 0 when no position was passed, so the
            // pager then starts at the first teaser.
            setCurrentItem(requireArguments().getInt("de.dw.mobile.EXTRAS.POSITION"), false)
        }
    }
}
