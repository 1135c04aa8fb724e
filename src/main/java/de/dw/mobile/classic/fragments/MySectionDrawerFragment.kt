/*
 * Shows the user's bookmarks in a side drawer list, kept in sync through LiveData with a
 * BookmarkManager view model shared with the hosting activity. A tap on a row's remove icon
 * deletes that bookmark from both the view model and the adapter. Any other row tap closes the end
 * drawer and builds a DetailActivity intent carrying every bookmark as a teaser plus the tapped
 * position, but does not start it. The host must call startPendingIntent later to launch that
 * intent, and must call setDrawerLayout first, since the drawer helpers do nothing without a
 * layout.
 */
package de.dw.mobile.classic.fragments

import adapters.BookmarkAdapter
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.recyclerview.widget.RecyclerView
import com.idmedia.android.newsportal.R
import databinding.MySectionDrawerBinding
import de.dw.mobile.classic.activities.DetailActivity
import de.dw.mobile.classic.data.bookmark.Bookmark
import de.dw.mobile.classic.data.reference.Reference
import de.dw.mobile.classic.data.teaser.Teaser
import de.dw.mobile.classic.data.teaser.TeaserType
import config.ActivityTracker
import viewmodel.BookmarkManager

class MySectionDrawerFragment : Fragment(), View.OnClickListener {

    private var _binding: MySectionDrawerBinding?=null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because the backing field is null.
     */
    private val binding: MySectionDrawerBinding get() = _binding!!

    private class ItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Adds the spacing below every item, including the last one.
            outRect.set(0, 0, 0, spacing)
        }
    }

    private var drawerLayout: DrawerLayout?=null
    private var adapter: BookmarkAdapter?=null
    private var menuItem: MenuItem?=null
    /**
     * Set in onClick for a row tap, then launched and cleared by startPendingIntent.
     */
    private var pendingIntent: Intent?=null
    // shared with the hosting activity
    val viewModel: BookmarkManager by lazy {
        // Resolved on first access. Scoping it to the activity's ViewModelStore gives this
        // fragment and the activity the same instance.
        getViewModel<BookmarkManager>(ownerProducer = { activity as ViewModelStoreOwner })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    @SuppressLint("NewApi")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.findItem(R.id.action_my_section)?.apply {
            // The first call stores the found item. Later calls copy the stored item's visibility
            // onto the newly found item instead of replacing it.
            menuItem?.let {isVisible = it.isVisible} ?: run{menuItem = this} }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = MySectionDrawerBinding.inflate(inflater, container, false)
        val root: RelativeLayout = binding.root
        val spacing = resources.getDimensionPixelOffset(R.dimen.my_section_list_item_divider_height)
        binding.bookmarkList.addItemDecoration(ItemSpacingDecoration(spacing))
        binding.bookmarkList.setEmptyView(binding.emptyView)
        // Null on the first view creation until bookmarks arrive. When the view is recreated, the
        // existing adapter is attached again.
        binding.bookmarkList.adapter = adapter

        activity?.let {
        // Observing with viewLifecycleOwner stops updates at onDestroyView, so updateBookmarks
        // never touches a cleared binding.
        viewModel.bookmarks().observe(viewLifecycleOwner) { bookmarks ->
                updateBookmarks(bookmarks)
            }
        }
        return root
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    private fun updateBookmarks(bookmarks: Collection<Bookmark>?) {
        // A null list and an empty list both show the empty view.
        if (bookmarks == null || bookmarks.isEmpty()) {
            binding.bookmarkList.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.bookmarkList.visibility = View.VISIBLE
            // The first non-empty list creates the adapter, with this fragment as its click
            // listener; later lists update that adapter in place.
            adapter?.let { it.update(bookmarks) } ?: run {
                adapter = BookmarkAdapter(activity, bookmarks, this)
                binding.bookmarkList.adapter = adapter
            }
        }
    }

    /**
     * drawerSeat is ignored; only the layout is kept.
     */
    fun setDrawerLayout(drawerSeat: Int, drawerLayout: DrawerLayout) {
        this.drawerLayout = drawerLayout
    }

    override fun onClick(view: View) {
        if (view.id == R.id.bookmark_iv) {
            // Relies on the adapter tagging the view with its Bookmark; if the tag is missing, the
            // cast throws.
            val bookmark = view.getTag(R.id.bookmark_tag) as Bookmark
            viewModel.removeBookmark(bookmark.url)
            // The row is removed from the adapter at once rather than waiting for the observer.
            adapter?.remove(bookmark)
        } else {
            closeEndDrawer()
            val position = view.getTag(R.id.bookmark_position_tag) as Int
            val intent = Intent(activity, DetailActivity::class.java)
            pendingIntent = intent
            // The whole bookmark list is converted and sent, and the position extra indexes into
            // it, e.g. tapping the third row sends 2.
            intent.putExtra("de.dw.mobile.EXTRAS.STRUCTURE_NAVIGATION", (adapter?.items()).toTeasers())
            pendingIntent?.putExtra("de.dw.mobile.EXTRAS.POSITION", position)
        }
    }

    private fun List<Bookmark>?.toTeasers(): ArrayList<Teaser> {
        val result = ArrayList<Teaser>()
        if (this != null) {
            for (source in this) {
                val teaser = Teaser()
                teaser.name = source.teaserName
                teaser.url = source.url
                // The stored type is an ordinal into TeaserType.values(); a value outside that
                // range throws.
                val teaserType = TeaserType.values()[source.teaserType]
                teaser.reference = Reference(source.url, ActivityTracker.referenceTypeOf(teaserType))
                result.add(teaser)
            }
        }
        return result
    }

    fun startPendingIntent() {
        pendingIntent?.let { startActivity(it)}
        // Cleared so that a second call starts nothing.
        pendingIntent = null
    }

    fun openDrawer(drawerSeat: Int) { drawerLayout?.openDrawer(drawerSeat) }

    /**
     * Returns false when no drawer layout has been set.
     */
    fun isDrawerOpen(drawerSeat: Int): Boolean = if (drawerLayout?.isDrawerOpen(drawerSeat) == true) true else false

    /**
     * Always closes the END gravity drawer, whatever seat was used to open it.
     */
    fun closeEndDrawer(){ drawerLayout?.closeDrawer(Gravity.END) }
    fun closeDrawer(drawerSeat: Int){ drawerLayout?.closeDrawer(drawerSeat) }
}
