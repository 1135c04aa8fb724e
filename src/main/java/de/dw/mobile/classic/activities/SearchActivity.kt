/*
 * Runs a site search from an ACTION_SEARCH intent and shows the results in a SearchResultFragment
 * inside the content frame. handleSearchIntent is the single entry point for both launch and
 * onNewIntent: it reads the query and filter extras into fields, builds the search URL from
 * preferences and swaps in a fresh result fragment. The three filter fields are shared state.
 * hasActiveFilters compares them with their defaults, back press resets them and searches again,
 * and an event-bus FilterEvent either hands them to SearchFilterActivity or relaunches this screen
 * with them cleared. Opening a teaser from the results starts DetailActivity with the whole teaser
 * list.
 */
package de.dw.mobile.classic.activities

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
import de.dw.mobile.classic.data.BasicDO
import de.dw.mobile.classic.data.BusProvider
import de.dw.mobile.classic.data.navigation.NavigationType
import de.dw.mobile.classic.data.teaser.Teaser
import de.dw.mobile.classic.fragments.SearchResultFragment
import events.FilterEvent
import listeners.ContentCallbacks
import logging.Logger
import org.joda.time.DateTime
import org.koin.android.ext.android.inject
import org.greenrobot.eventbus.Subscribe
import prefs.Preferences
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder

internal class SearchActivity : BaseActivity(), ContentCallbacks {
    /**
     * Last query taken from a search intent; it stays null until an ACTION_SEARCH intent arrives,
     * and while it is null no result fragment is created.
     */
    private var query: String? = null

    /**
     * Empty strings, plus today's date in searchDateFormat, are the defaults that mean no filter;
     * hasActiveFilters, onBackPressed and onFilteredChange all depend on these exact values.
     */
    private var filterTopic = ""
    private var filterRegion = ""
    private var filterDateRange =
        DateTime().toString(SearchFilterActivity.searchDateFormat)

    /**
     * Resolved lazily through Koin on first use, which happens in handleSearchIntent.
     */
    private val searchPrefs: Preferences by inject()

    private fun handleSearchIntent(intent: Intent) {
        // Get the intent, verify the action and get the query
        if (Intent.ACTION_SEARCH == intent.action) {
            query = intent.getStringExtra(SearchManager.QUERY)
            updateSearchView()


            // An absent extra leaves its field unchanged, so an intent without filter extras keeps
            // the filters from the previous search; only an extra that is present but null falls
            // back to an empty string.
            if (intent.hasExtra(SearchFilterActivity.filterTypesKey)) {
                filterTopic = intent.getStringExtra(SearchFilterActivity.filterTypesKey) ?: ""
            }

            if (intent.hasExtra(SearchFilterActivity.filterStartDateKey)) {
                filterRegion = intent.getStringExtra(SearchFilterActivity.filterStartDateKey) ?: ""
            }

            if (intent.hasExtra(SearchFilterActivity.filterEndDateKey)) {
                filterDateRange = intent.getStringExtra(SearchFilterActivity.filterEndDateKey) ?: ""
            }

            try {

                // Only the query is URL-encoded here; the site id, topic, region and date strings
                // go into the URL as they are.
                val searchUrl = searchPrefs.getGlobalSearchUrl(
                    URLEncoder.encode(query, "UTF-8"), // searchTerm
                    searchPrefs.selectedSiteId().toString(),
                    filterTopic,
                    filterRegion,     // regions
                    filterDateRange,     // date ranges
                    true,
                    "1",
                    true
                )

                Logger.debug(
                    "Start Search for searchUrl: %s",
                    searchUrl
                )

                // start the search
                val searchResultFragment = query?.let { ur ->
                    SearchResultFragment.create(
                        this@SearchActivity,
                        URL(searchUrl),
                        ur, NavigationType.STANDARD,
                        false
                    )
                }

                searchResultFragment?.let {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.content_frame, it)
                        .commit()
                }

            } catch (e: UnsupportedEncodingException) {
            } catch (e: MalformedURLException) {
                Logger.error(e)
            }
        }
    }

    private fun updateSearchView() {
        // Does nothing until the options menu exists; the layout listener in onCreate calls it
        // again once the menu is there.
        optionsMenu?.let { menu->
            val searchView = menu.findItem(R.id.action_search)?.actionView as SearchView
            searchView.setIconifiedByDefault(false)

            // The query extra of the activity's current intent wins; the stored field is used only
            // when that extra is null or empty.
            var query = intent.getStringExtra(SearchManager.QUERY)
            if(TextUtils.isEmpty(query)) {
                query = this.query
            }
            // submit is false, so filling the field does not start another search.
            searchView.setQuery(query, false)
            searchView.findViewsWithText(ArrayList<View>(), query, View.FIND_VIEWS_WITH_TEXT)
        }
    }

    override fun onTeasersLoaded(teasers: List<Teaser>, position: Int, showComments: Boolean) {
        // The teasers are copied into an ArrayList so the list can travel as an extra;
        // DetailActivity also gets the tapped position, the comment flag and the selected menu
        // item.
        val mIntent = Intent(this, DetailActivity::class.java)
        val teaserList = ArrayList(teasers)
        mIntent.putExtra("de.dw.mobile.EXTRAS.STRUCTURE_NAVIGATION", teaserList)
        mIntent.putExtra("selected.menu.item", selectedMenuItem)
        mIntent.putExtra("de.dw.mobile.EXTRAS.POSITION", position)
        mIntent.putExtra("de.dw.mobile.EXTRAS.ARTICLE.COMMENTS", showComments)
        startActivity(mIntent)
    }

    override fun onBasicDataLoaded(basicDO: BasicDO?) {
        // not supported on search screen
    }


    override fun onTeaserClicked(teaser: Teaser) {
        // not supported on search screen
    }

    override fun onBackPressed() {
        // With filters active, back first clears them and reruns the same query in place; only a
        // second back press, with nothing active, closes the screen.
        if (hasActiveFilters()) {
            // Search for the current query again to reset the filters to the default state.
            val searchIntent = Intent(this@SearchActivity, SearchActivity::class.java).apply {
                action = Intent.ACTION_SEARCH
                putExtra(SearchManager.QUERY, query)
                // The fields are reset before the extras are written, so the intent carries the
                // default values and handleSearchIntent reads them back unchanged.
                filterRegion = ""
                filterDateRange = DateTime().toString(
                    SearchFilterActivity.searchDateFormat
                )
                filterTopic = ""
                putExtra(SearchFilterActivity.filterTypesKey, filterTopic)
                putExtra(SearchFilterActivity.filterStartDateKey, filterRegion)
                putExtra(SearchFilterActivity.filterEndDateKey, filterDateRange)
            }

            // Called directly instead of starting an activity, so this screen stays and only its
            // result fragment is replaced.
            handleSearchIntent(searchIntent)

        } else {
            // Leave this screen if there are no active filters.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        requireSupportActionBar().setDisplayHomeAsUpEnabled(false)

        setupViews()


        // Get the intent, verify the action and get the query
        val intent = intent
        // Runs before the options menu exists, so the search view update inside it does nothing at
        // this point.
        handleSearchIntent(intent)

        val observer = window.decorView.viewTreeObserver
        // Fires on each layout pass until the options menu has been created, then updates the menu
        // and search view once and removes itself.
        observer.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (optionsMenu != null) {
                    updateMenu(optionsMenu)
                    updateSearchView()
                    window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })

        BusProvider.getBus().register(this)
    }

    override fun onDestroy() {
        // A closed search screen takes no more FilterEvents (the next screen's header posts them).
        BusProvider.getBus().unregister(this)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        createMenu(menu)
        return true
    }

    companion object

    @Subscribe
    fun onFilteredChange(filterEvent: FilterEvent) {
        // True opens the filter screen with the current query, filters and result count; false
        // relaunches this screen with all filters reset. Both paths finish this activity, so the
        // started screen takes its place.
        if (filterEvent.shouldOpenFilter()) {
            val filterSearchResultIntent = Intent(this, SearchFilterActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(SearchManager.QUERY, query)
                putExtra(SearchFilterActivity.filterTypesKey, filterTopic)
                putExtra(SearchFilterActivity.filterStartDateKey, filterRegion)
                putExtra(SearchFilterActivity.filterEndDateKey, filterDateRange)
                putExtra(SearchFilterActivity.resultCountKey, filterEvent.resultCount())
            }

            startActivity(filterSearchResultIntent)
            finish()
        } else {
            val removeFiltersIntent = Intent(this, SearchActivity::class.java).apply {
                action = Intent.ACTION_SEARCH
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                putExtra(SearchManager.QUERY, query)
                filterRegion = ""
                filterDateRange = DateTime().toString(SearchFilterActivity.searchDateFormat)
                filterTopic = ""
                putExtra(SearchFilterActivity.filterTypesKey, filterTopic)
                putExtra(SearchFilterActivity.filterStartDateKey, filterRegion)
                putExtra(SearchFilterActivity.filterEndDateKey, filterDateRange)
            }

            startActivity(removeFiltersIntent)
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes updateSearchView read the new query extra instead of the one from
        // launch.
        setIntent(intent)
        handleSearchIntent(intent)
    }

    /**
     * Every menu item is handled as back navigation, so the filter reset in onBackPressed applies
     * here too.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Example: with an empty topic and region and a date range equal to today's formatted date
     * this returns false; a non-empty topic or region, or any other date string, makes it true.
     * Today's date is recomputed on each call.
     */
    fun hasActiveFilters(): Boolean {
        return filterRegion != "" || filterDateRange != DateTime().toString(
            SearchFilterActivity.searchDateFormat
        ) || filterTopic != ""
    }
}
