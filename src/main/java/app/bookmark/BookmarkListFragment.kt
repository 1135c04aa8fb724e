/*
 * Shows saved bookmarks in a RecyclerView, with a placeholder child fragment while the list is
 * empty and a WebView child fragment for an opened bookmark. Taps, shares, deletions and swipes go
 * to RoadBookmarkViewModel. The fragment then reacts to two LiveData streams it observes. The
 * bookmark list refills the adapter and toggles the placeholder, and one-off events open the
 * detail, show an undo snackbar or share a link. The detail is added to the child back stack, so
 * handleBackPressed pops it and asks MainActivity to show bookmarks again. onCreateView must run
 * before onViewCreated, because the observers and the swipe helper use the binding and adapter it
 * builds.
 */
package app.bookmark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import bookmark.model.Bookmark
import app.binding.ListBinding
import app.common.SwipeToDeleteCallback
import app.fragment.TrackedFragment
import app.main.viewmodel.MainActivityViewModel
import app.queries.ColorResources
import app.queries.StringResources
import app.queries.ViewIds
import app.utils.AppUtils
import bookmark.ui.RoadBookmarkEvent
import bookmark.ui.RoadBookmarkViewModel
import com.google.android.material.snackbar.Snackbar
import de.dw.mobile.road.customviews.FontBottomNavigationView
import de.dw.mobile.road.main.ui.activity.MainActivity
import de.dw.mobile.road.main.ui.activity.UiState
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import webview.WebViewFragment
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

/**
 * Fragment that displays and manages the user's saved bookmarks.
 *
 * ## Responsibilities:
 * - Displays bookmarks in a RecyclerView with custom adapter
 * - Supports swipe-to-delete and undo deletion
 * - Shows a placeholder fragment when no bookmarks exist
 * - Opens the article detail in a [WebViewFragment]
 */
class BookmarkListFragment : TrackedFragment() {

    private lateinit var binding: ListBinding
    private lateinit var rvAdapter: BookmarkAdapter
    /**
     * Holds the detail fragment while one is shown and is set back to null by handleBackPressed.
     */
    private var detailFragment: WebViewFragment? = null
    private lateinit var backPressedCallback: OnBackPressedCallback
    private val mainViewModel: MainActivityViewModel by activityViewModel()

    private val bookmarkViewModel: RoadBookmarkViewModel by viewModel()

    /**
     * Created once with the fragment instance, not with its view, so the same placeholder survives
     * view recreation; the isAdded check in onViewCreated keeps it from being added twice.
     */
    private var placeholderFragment = BookmarksFragment.newInstance()

    /**
     * Inflates the fragment's view, binds the layout, sets up the RecyclerView and Adapter.
     *
     * ## Adapter:
     * - Uses [BookmarkAdapter] to display bookmark data.
     * - Forwards open, share and delete actions to the view model.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = ListBinding.inflate(inflater, container, false)

        // Create and bind adapter
        rvAdapter = BookmarkAdapter(
            onOpenBookmarkListener = { bookmark ->
                bookmarkViewModel.onOpenBookmark(bookmark)
            },
            onShareBookmarkListener = { bookmark ->
                bookmarkViewModel.onShareBookmark(bookmark)
            },
            onDeleteBookmarkListener = { bookmark ->
                bookmarkViewModel.onDeleteBookmark(bookmark)
            },
            context = requireContext()
        )

        // Fixed size tells the RecyclerView that adapter changes do not resize it, and the view
        // cache keeps up to 100 off-screen rows for rebinding before they fall back to the
        // recycled pool.
        binding.recyclerView.apply {
            setRecycledViewPool(RecyclerView.RecycledViewPool())
            setHasFixedSize(true)
            setItemViewCacheSize(100)
            adapter = rvAdapter
        }
        return binding.root
    }

    override fun onResume() {
        super.onResume()

        activity?.let { AppUtils.applyStatusBarColor(it, requireContext()) }
        activity?.let { AppUtils.setLightStatusBar(it, requireContext()) }
    }


    /**
     * Called after the view has been created.
     *
     * ## Actions:
     * - Adds the placeholder fragment
     * - Fetches bookmarks from ViewModel
     * - Observes bookmarks LiveData
     * - Observes bookmark events for detail, undo and share handling
     * - Sets up swipe-to-delete
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The placeholder goes into the footer container; onBookmarksChanged later only shows or
        // hides it and never removes it.
        if (!placeholderFragment.isAdded) {
            childFragmentManager.beginTransaction()
                .add(binding.footerLayout.id, placeholderFragment)
                .commit()
        }

        setupBottomPadding()

        bookmarkViewModel.fetchBookmarks()
        // Both observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // not stacked when a new view is created.
        bookmarkViewModel.bookmarks.observe(viewLifecycleOwner) { bookmarks ->
            onBookmarksChanged(bookmarks)
        }
        bookmarkViewModel.events.observe(viewLifecycleOwner) { event ->
            onBookmarkEvent(event)
        }
        attachSwipeToDelete()

        // Enabled from the start and bound to the view lifecycle by addCallback below, so it
        // intercepts back presses only while this view exists.
        backPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                mainViewModel.setActivityState(UiState.Error)
            }
        }

        // Register the callback with the activity's dispatcher.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }

    /**
     * Returns true when a child back-stack entry, the opened detail, was popped and MainActivity
     * was told to show bookmarks; otherwise it removes any leftover detail fragment and returns
     * false, so the caller handles the back press.
     */
    fun handleBackPressed(): Boolean {
        val childFragmentCount = childFragmentManager.backStackEntryCount
        if (0 < childFragmentCount) {
            childFragmentManager.popBackStack()
            restoreMainActivity()
            detailFragment?.onDestroy()
            detailFragment = null
            return true
        } else {
            val transaction = childFragmentManager.beginTransaction()
            detailFragment?.let { transaction.remove(it).commit() }
            detailFragment = null
            return false
        }

    }

    private fun setupBottomPadding() {
        val nestedScrollView = binding.scrollView
        val bottomNav = requireActivity().findViewById<FontBottomNavigationView>(ViewIds.bottomNavigation)

        // Bottom navigation has no height until it is laid out, so the padding is computed on the
        // first global layout and the listener removes itself so it runs only once.
        bottomNav.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                bottomNav.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // Example: with density 2.0 the offset is 20 px, and a 112 px navigation bar gives
                // 92 px of bottom padding; a bar shorter than the offset gives 0, and the padding
                // is left as it is.
                val offset = (10 * resources.displayMetrics.density).toInt()
                val bottomPadding = (bottomNav.height - offset).coerceAtLeast(0)

                if (bottomPadding > 0) {
                    nestedScrollView.setPadding(
                        nestedScrollView.paddingLeft,
                        nestedScrollView.paddingTop,
                        nestedScrollView.paddingRight,
                        bottomPadding
                    )
                }
            }
        })
    }

    /**
     * Reloads bookmarks from ViewModel and removes the shown detail fragment.
     */
    fun refreshAndClearDetail() {
        // The detail is removed in its own transaction, apart from any back-stack entry that
        // showDetailFragment added.
        bookmarkViewModel.fetchBookmarks()
        detailFragment?.let { fragment ->
            childFragmentManager.beginTransaction().remove(fragment).commit()
        }
    }

    /**
     * Requires the host activity to be MainActivity, because the unchecked cast throws otherwise.
     */
    private fun restoreMainActivity() {
        (this@BookmarkListFragment.activity as MainActivity).showBookmarks()
    }

    /**
     * Displays the selected bookmark's detail content in a WebView.
     *
     * ## Behavior:
     * - Prepends the base URL to the stored [bookmark.model.Bookmark.url]
     * - Loads it into a detail [WebViewFragment] added to the back stack
     */
    private fun showDetail(event: RoadBookmarkEvent.ShowDetail) {
        val baseUrl = "https://www.news.example"
        // No separator is inserted, so a stored url "/a/1" is appended as-is after the base
        // string.
        val fullUrl = "$baseUrl${event.bookmark.url}"

        detailFragment = WebViewFragment.newInstance(
            url = fullUrl,
            position = -1,
            fromBookmark = true
        )

        showDetailFragment(detailFragment)
    }

    private fun showDetailFragment(detailFragment: WebViewFragment?) {
        // The transaction is put on the back stack even when the argument is null, and
        // handleBackPressed relies on that entry count to find out that a detail is showing.
        childFragmentManager.beginTransaction()
            .apply {
                detailFragment?.let {
                    add(binding.headerLayout.id, it)
                }
            }
            .addToBackStack(null)
            .commit()
    }

    /**
     * Displays a snackbar with an "Undo" action for deleted bookmarks.
     *
     * ## Behavior:
     * - Reverts deletion on "Undo"
     * - Refreshes the list right after showing the snackbar
     */
    private fun showUndoSnackbar(bookmark: Bookmark) {
        // Attached to the bottom navigation as anchor, so the snackbar appears above it instead of
        // over it.
        Snackbar.make(
            binding.root,
            getString(StringResources.bookmarkDeleted),
            Snackbar.LENGTH_LONG
        )
            .setAction(getString(StringResources.undo)) { onUndoDelete(bookmark, it) }
            .apply {
                setTextColor(ContextCompat.getColor(requireContext(), ColorResources.snackbarText))
                setBackgroundTint(ContextCompat.getColor(requireContext(), ColorResources.snackbarBackground))
            }
            .apply { ViewCompat.setLayoutDirection(view, 3) }
            .apply { setAnchorView(ViewIds.bottomNavigation) }
            .apply {
                val params = view.layoutParams as CoordinatorLayout.LayoutParams
                // setMargins takes raw pixels, so these margins do not scale with screen density.
                params.setMargins(16, 16, 16, 16)
                view.layoutParams = params
            }
            .show()

        // Launched in the fragment's lifecycleScope right after the snackbar is shown, so the list
        // reflects the deletion while the undo action is still on offer.
        lifecycleScope.launch {
            bookmarkViewModel.refreshBookmarks()
        }
    }

    private fun onUndoDelete(bookmark: Bookmark, it: View?) {
        // Undo first restores the bookmark in the view model and then refreshes, so the restored
        // row appears in the list again.
        bookmarkViewModel.revertDeletion(bookmark)
        lifecycleScope.launch {
            bookmarkViewModel.refreshBookmarks()
        }
    }

    /**
     * Enables swipe-to-delete for bookmark items.
     *
     * ## Behavior:
     * - Swiping an item deletes the bookmark at that position
     */
    private fun attachSwipeToDelete() {
        val swipeHandler = object : SwipeToDeleteCallback(requireContext()) {
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // The adapter position is used as an index into the view model's current list, so
                // the adapter and that list must hold the bookmarks in the same order.
                val position: Int = viewHolder.bindingAdapterPosition
                bookmarkViewModel.bookmarks.value?.get(position)?.let { bookmark ->
                    bookmarkViewModel.onDeleteBookmark(bookmark)
                }
            }
        }

        ItemTouchHelper(swipeHandler).attachToRecyclerView(binding.recyclerView)
    }

    private fun onBookmarksChanged(list: List<Bookmark>) {
        // notifyDataSetChanged rebinds every visible row, because the adapter gets a whole new
        // list with no diff.
        rvAdapter.setBookmarks(list)
        rvAdapter.notifyDataSetChanged()
        // Show and hide only change the placeholder's visibility in the footer; it stays attached,
        // and an empty list makes it visible.
        if (list.isEmpty()) {
            childFragmentManager.beginTransaction()
                .show(placeholderFragment)
                .commit()
        } else {
            childFragmentManager.beginTransaction()
                .hide(placeholderFragment)
                .commit()
        }
    }

    private fun onBookmarkEvent(event: RoadBookmarkEvent) {
        // Each event type maps to exactly one UI action: a detail opens the WebView, a deletion
        // offers undo, and a share hands the url to the view model together with the activity.
        when (event) {
            is RoadBookmarkEvent.ShowDetail -> {
                showDetail(event)
            }

            is RoadBookmarkEvent.Deleted -> {
                showUndoSnackbar(event.bookmark)
            }

            is RoadBookmarkEvent.Share -> {
                bookmarkViewModel.shareBookmarkUrl(requireActivity(), event.bookmark.url)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments bundle; all data comes from the view models once the view is created.
         */
        fun newInstance(): BookmarkListFragment = BookmarkListFragment()
    }

}
