/*
 * Shows search results for the query in an ACTION_SEARCH intent. It builds a global search URL
 * from that query and the stored filter fields (filterTypes, startDate, sortOrder), then puts an
 * ArticleFragment for that URL into content_frame. Those fields are read from intent extras and
 * sent to SearchFilterActivity when a FilterChangeEvent asks for filters. They are reset to
 * defaults when the event clears filters or when back is pressed with filters active. A one-shot
 * layout listener fills the menu's SearchView once the options menu exists, and tapping a teaser
 * opens DetailActivity.
 */
package de.dw.mobile.activities

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.SearchView
import com.idmedia.android.newsportal.R
import de.dw.mobile.data.BasicDO
import de.dw.mobile.data.BusProvider
import de.dw.mobile.data.navigation.NavigationType
import de.dw.mobile.data.teaser.Teaser
import de.dw.mobile.events.FilterChangeEvent
import de.dw.mobile.fragments.articles.ArticleFragment
import de.dw.mobile.interfaces.TeaserListener
import de.dw.mobile.utils.AppPreferences
import org.greenrobot.eventbus.Subscribe
import org.koin.android.ext.android.inject
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

class SearchActivity : BaseActivity(), TeaserListener {

    private val prefs: AppPreferences by inject()
    private var searchQuery: String? = null

    /**
     * An empty string means no filter, which is the value hasActiveFilters compares against.
     */
    private var filterTypes: String = ""
    private var startDate: String = ""
    /**
     * Nullable because handleSearchIntent may store a null read from the SORT_ORDER extra.
     */
    private var sortOrder: String? = ""

    init {
        // Starts from the same default value used for resets and in hasActiveFilters, so a fresh
        // activity counts as having no active filters.
        sortOrder = n.b.a.b().A(SearchFilterActivity.DEFAULT_SORT_ORDER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_search)
        requireActionBar().L(false)

        setupToolbar()

        val intent = getIntent()
        // The options menu is usually not created yet, so updateSearchView inside this call may do
        // nothing; the layout listener below fills the search view later.
        handleSearchIntent(intent)

        // Set up the search view as soon as the options menu exists
        val decorView = window.decorView

        // Fires on every layout pass until optionsMenu is set, then prepares the menu, fills the
        // search view and removes itself so this runs once.
        decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (optionsMenu != null) {
                    prepareMenu(optionsMenu)
                    updateSearchView()
                    //Run this just once and remove listener afterwards
                    val decor = window.decorView
                    decor.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        // register this class for events with the BusProvider
        BusProvider.getBus().o(this)

    }

    @Subscribe
    fun onFilteredChange(event: FilterChangeEvent) {
        // If showFilter is set, the current query and filters plus the event's end date go to
        // SearchFilterActivity; otherwise the search restarts with all filters reset.
        if (event.showFilter) {
            //Start filter activity with current parameters

            val intent = Intent(this, SearchFilterActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            intent.putExtra(SearchManager.QUERY, searchQuery)
            intent.putExtra(SearchFilterActivity.FILTER_TYPES, filterTypes)

            val startDate = startDate
            val sortOrder = sortOrder

            intent.putExtra(SearchFilterActivity.STARTDATE, startDate)
            intent.putExtra(SearchFilterActivity.SORT_ORDER, sortOrder)

            intent.putExtra(SearchFilterActivity.END_DATE, event.endDate)

            startActivity(intent)
            finish()

        } else {
            val intent = Intent(this, SearchActivity::class.java)
            intent.setAction(Intent.ACTION_SEARCH)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(SearchManager.QUERY, searchQuery)

            // The fields are reset before the extras are added, so the new intent carries the
            // default values.
            startDate = ""
            sortOrder = n.b.a.b().A(SearchFilterActivity.DEFAULT_SORT_ORDER)
            filterTypes = ""

            intent.putExtra(SearchFilterActivity.FILTER_TYPES, filterTypes)
            intent.putExtra(SearchFilterActivity.STARTDATE, startDate)
            intent.putExtra(SearchFilterActivity.SORT_ORDER, sortOrder)

            startActivity(intent)
            finish()
        }
    }

    private fun updateSearchView() {

        if (optionsMenu != null) {
            val searchView = (optionsMenu)?.findItem(R.id.action_search)
                ?.actionView as SearchView
            searchView.setIconifiedByDefault(false)

            // The intent's query wins, and the stored searchQuery is used when it is null or
            // empty.
            var query = intent.getStringExtra(SearchManager.QUERY)
            if (TextUtils.isEmpty(query)) {
                query = searchQuery
            }

            searchView.setQuery(query, false)
            searchView.findViewsWithText(ArrayList(), query, View.FIND_VIEWS_WITH_TEXT)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        inflateMenu(menu)
        return true
    }

    override fun onNewIntent(intent: Intent) {
        // Replacing the intent is needed because updateSearchView reads getIntent() for the query.
        setIntent(intent)
        handleSearchIntent(intent)
    }

    private fun handleSearchIntent(intent: Intent) {
        // Intents with any other action are ignored and leave the current results and filters in
        // place.
        if (Intent.ACTION_SEARCH == intent.getAction()) {
            val query = intent.getStringExtra(SearchManager.QUERY)

            this.searchQuery = query
            updateSearchView()

            // A missing extra keeps the previous field value, while a present extra with a null
            // value becomes "" for types and date, but sortOrder can become null.
            if (intent.hasExtra(SearchFilterActivity.FILTER_TYPES)) {
                filterTypes = intent.getStringExtra(SearchFilterActivity.FILTER_TYPES) ?: ""
            }
            if (intent.hasExtra(SearchFilterActivity.STARTDATE)) {
                startDate = intent.getStringExtra(SearchFilterActivity.STARTDATE) ?: ""
            }
            if (intent.hasExtra(SearchFilterActivity.SORT_ORDER)) {
                sortOrder = intent.getStringExtra(SearchFilterActivity.SORT_ORDER)
            }

            try {

                // The query is URL-encoded as UTF-8, so "climate change" is passed as
                // "climate+change", and the filter fields are passed unchanged.
                var searchUrl = prefs.getGlobalSearchUrl(URLEncoder.encode(query, "UTF-8"), prefs.getLanguageId().toString(), filterTypes, startDate, sortOrder, true, "1", true)

                p.a.a.f("Start Search for searchUrl: %s", searchUrl)

                val fragment = ArticleFragment.create(
                    this,
                    URL(searchUrl),
                    query,
                    NavigationType.STANDARD,
                    false
                )

                val fragmentTransaction = A().j()
                fragmentTransaction.p(R.id.content_frame, fragment)
                fragmentTransaction.h()

            } catch (e: UnsupportedEncodingException) {
                // UTF-8 is always available
            } catch (e: MalformedURLException) {
                // With a malformed URL, no fragment is created and the screen keeps its previous
                // content.
                p.a.a.b(e)
            }


        }
    }

    /**
     * Every menu item, including the up arrow, is treated as back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    override fun onBackPressed() {

        // While filters are active, back clears them and reruns the same query in place instead of
        // leaving; a second back then finishes the activity.
        if (hasActiveFilters()) {

            val intent = Intent(this, SearchActivity::class.java)
            intent.setAction(Intent.ACTION_SEARCH)
            intent.putExtra(SearchManager.QUERY, searchQuery)

            //Reset the filter
            startDate = ""
            sortOrder = n.b.a.b().A(SearchFilterActivity.DEFAULT_SORT_ORDER)
            filterTypes = ""

            intent.putExtra(SearchFilterActivity.FILTER_TYPES, filterTypes)
            intent.putExtra(SearchFilterActivity.STARTDATE, startDate)
            intent.putExtra(SearchFilterActivity.SORT_ORDER, sortOrder)

            handleSearchIntent(intent)
        } else {
            finish()
        }
    }

    /**
     * Example: startDate "", the default sort order and filterTypes "" give false, and changing
     * any one of the three gives true.
     */
    fun hasActiveFilters(): Boolean {

        return startDate != "" || sortOrder != n.b.a.b().A(SearchFilterActivity.DEFAULT_SORT_ORDER) || filterTypes != ""
    }

    override fun onTeaserClick(teaser: Teaser) {

    }

    override fun onDataLoaded(bdo: BasicDO?) {

    }

    override fun openTeaserDetail(
        teasers: MutableList<out Teaser>,
        position: Int,
        showComments: Boolean
    ) {
        // The teasers are copied into a java.util.ArrayList, which is Serializable and can go into
        // the intent, along with the position, comments flag and selectedMenuItem.
        val intent = Intent(this, DetailActivity::class.java)
        intent.putExtra(
            "de.dw.mobile.EXTRAS.STRUCTURE_NAVIGATION",
            java.util.ArrayList(teasers)
        )
        intent.putExtra("selected.menu.item", selectedMenuItem)
        intent.putExtra("de.dw.mobile.EXTRAS.POSITION", position)
        intent.putExtra("de.dw.mobile.EXTRAS.ARTICLE.COMMENTS", showComments)
        startActivity(intent)
    }

}
