/*
 * Screen that narrows a search by media type and time range, then starts SearchActivity again with
 * an ACTION_SEARCH intent. The query, type list and start date come in as intent extras, are
 * copied into fields in applyIntentExtras, and are mirrored into the UI. Each media switch keeps
 * its on/off state as a Boolean in its ImageView tag. The time picker's index stands for the start
 * date. On confirm, the tags and picker are read back into the fields and sent out by
 * launchSearch; the back key sends the fields as they are.
 */
package de.dw.mobile.classic.activities

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import butterknife.OnClick
import com.idmedia.android.newsportal.R
import config.AppConfig
import databinding.SearchFilterBinding
import helpers.ActivityTracker
import org.joda.time.DateTime
import org.koin.android.ext.android.inject
import prefs.Preferences

class SearchFilterActivity : AppCompatActivity() {

    private lateinit var binding: SearchFilterBinding

    private val preferences: Preferences by inject()

    /**
     * Search state sent on by launchSearch. Empty strings mean no query, no type filter or no
     * start date.
     */
    private var query = ""
    private var filterTypes = ""
    private var filterStartDate = ""
    private var filterEndDate = ""

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppConfig.applyLocale(newBase, preferences.selectedLocale))
    }

    @OnClick(R.id.button_filter)
    fun filter() {
        // Rebuilt from the switch tags here only, so switch changes reach the search just through
        // this button.
        filterTypes = buildMediaTypesString()
        // updateStartDateFromPicker already assigns filterStartDate itself. filterEndDate is not
        // touched; it still holds today's date from applyIntentExtras.
        filterStartDate = updateStartDateFromPicker()
        launchSearch()
        finish()
    }

    override fun onBackPressed() {
        // Relaunches with the stored fields unchanged, so switch or picker edits made since the
        // last applyIntentExtras are not sent.
        launchSearch()
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        applyIntentExtras(intent)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // onPostCreate runs after onCreate, so the binding exists and the tags are set before any
        // click handler casts them.
        applyIntentExtras(intent)
    }

    @OnClick(R.id.button_delete_filters)
    fun resetFilters() {
        // All tags are cleared before refreshMediaSwitches, because it reads the tags to pick each
        // image.
        binding.filterArticleImg.tag = false
        binding.filterVideoImg.tag = false
        binding.filterAudioImg.tag = false
        binding.filterFotoImg.tag = false
        refreshMediaSwitches()
        // Index 4 is the "all" option, which optionToDateString turns into an empty start date.
        binding.timeFilterPicker.smoothScrollToValue(binding.timeFilterPicker.maxValue)
    }

    @OnClick(R.id.filter_article_img, R.id.filter_video_img, R.id.filter_audio_img, R.id.filter_foto_img)
    fun toggleMediaSwitchArticle(mediaswitch: ImageView) {
        // The cast depends on applyIntentExtras having stored a Boolean in the tag first.
        setMediaSwitchState(mediaswitch, !(mediaswitch.tag as Boolean))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Phones are locked to portrait; tablets keep free rotation.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        binding = SearchFilterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ButterKnife.bind(this)
        ActivityTracker.track(this)
        binding.contentContainer.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        // Label order must match the indices used by optionToDateString and dateStringToOption: 0
        // day, 1 week, 2 month, 3 year, 4 all.
        binding.timeFilterPicker.displayedValues = arrayOf(
            getString(R.string.filter_time_day),
            getString(R.string.filter_time_week),
            getString(R.string.filter_time_month),
            getString(R.string.filter_time_year),
            getString(R.string.filter_time_all)
        )
        binding.timeFilterPicker.minValue = 0
        binding.timeFilterPicker.maxValue = 4
        binding.timeFilterPicker.wrapSelectorWheel = true
    }

    private fun launchSearch() {
        val searchIntent = Intent(this, SearchActivity::class.java)
        searchIntent.action = Intent.ACTION_SEARCH
        searchIntent.putExtra(SearchManager.QUERY, query)
        searchIntent.putExtra(filterTypesKey, filterTypes)
        searchIntent.putExtra(filterStartDateKey, filterStartDate)
        searchIntent.putExtra(filterEndDateKey, filterEndDate)
        startActivity(searchIntent)
    }

    /**
     * Current date in yyyy-MM-dd, used as the search end date.
     */
    private val todayDateString: String
        get() {
            val date = DateTime()
            return date.toString(searchDateFormat)
        }

    /**
     * Joins the enabled types with commas in a fixed order. For example, article and video on
     * gives ",Article,Video", then "Article,Video"; with none on it returns "".
     */
    private fun buildMediaTypesString(): String {
        var mediaTypesString = ""
        if (binding.filterArticleImg.tag as Boolean) {
            mediaTypesString += "," + ARTICLE_TYPE
        }
        if (binding.filterAudioImg.tag as Boolean) {
            mediaTypesString += "," + AUDIO_TYPE
        }
        if (binding.filterVideoImg.tag as Boolean) {
            mediaTypesString += "," + VIDEO_TYPE
        }
        if (binding.filterFotoImg.tag as Boolean) {
            mediaTypesString += "," + IMAGE_GALLERY_TYPE
        }
        if (mediaTypesString.isNotEmpty()) {
            // drop the leading separator
            mediaTypesString = mediaTypesString.replaceFirst(",".toRegex(), "")
        }
        return mediaTypesString
    }

    // Picker option (0 to 4) for a stored start date; an empty date gives 4.
    private fun dateStringToOption(date: String): Int {
        var option = 4
        if ("" != date) {
            // Both sides are compared at midnight, so a date written by optionToDateString on the
            // same day maps back to its option. For example, a week-ago date equals
            // today.minusWeeks(1), is not before it, and gives 1.
            val today = DateTime().withMillisOfDay(0)
            val d = DateTime(date)
            // Each nested test widens the range. Three days ago is before yesterday but not before
            // a week ago, so it gives 1.
            option = if (d.isBefore(today.minusDays(1))) {
                if (d.isBefore(today.minusWeeks(1))) {
                    if (d.isBefore(today.minusMonths(1))) {
                        if (d.isBefore(today.minusYears(1))) {
                            4
                        } else {
                            3
                        }
                    } else {
                        2
                    }
                } else {
                    1
                }
            } else {
                0
            }
        }
        return option
    }

    private fun optionToDateString(i: Int): String {
        // Start date counted back from now. Any index outside 0 to 4 falls back to one day.
        val d = when (i) {
            0 -> DateTime().minusDays(1)
            1 -> DateTime().minusWeeks(1)
            2 -> DateTime().minusMonths(1)
            3 -> DateTime().minusYears(1)
            // Returns early with "" so that "all" sends no start date.
            4 -> return ""
            else -> DateTime().minusDays(1)
        }
        return d.toString(searchDateFormat)
    }

    /**
     * Only extras that are present overwrite the fields; missing ones keep earlier values. The end
     * date is always reset to today.
     */
    private fun applyIntentExtras(intent: Intent) {
        if (intent.hasExtra(SearchManager.QUERY)) {
            query = intent.getStringExtra(SearchManager.QUERY).orEmpty()
        }
        if (intent.hasExtra(filterTypesKey)) {
            filterTypes = intent.getStringExtra(filterTypesKey).orEmpty()
        }
        if (intent.hasExtra(filterStartDateKey)) {
            filterStartDate = intent.getStringExtra(filterStartDateKey).orEmpty()
        }
        filterEndDate = todayDateString
        if (intent.hasExtra(resultCountKey)) {
            val searchHitCount = intent.getIntExtra(resultCountKey, 0)
            // The hit count is shown only when the caller supplies it.
            binding.searchHitsText.text = String.format(resources.getString(R.string.search_hits), searchHitCount.toString())
        }
        // Order matters: tags must hold Booleans before refreshMediaSwitches casts them, and the
        // picker is set from the start date just loaded.
        updateMediaSwitchTags()
        refreshMediaSwitches()
        updatePickerFromStartDate()
    }

    private fun updateMediaSwitchTags() {
        // Substring match, so "Article,Video" turns on the article and video switches.
        binding.filterArticleImg.tag = filterTypes.contains(ARTICLE_TYPE)
        binding.filterAudioImg.tag = filterTypes.contains(AUDIO_TYPE)
        binding.filterVideoImg.tag = filterTypes.contains(VIDEO_TYPE)
        binding.filterFotoImg.tag = filterTypes.contains(IMAGE_GALLERY_TYPE)
    }

    /**
     * Stores the state in the tag and picks the on or out drawable by view id. Views with other
     * ids only get the tag set.
     */
    private fun setMediaSwitchState(mediaswitch: ImageView, newStateOn: Boolean) {
        mediaswitch.tag = newStateOn
        when (mediaswitch.id) {
            R.id.filter_audio_img -> if (newStateOn) {
                mediaswitch.setImageResource(R.drawable.media_audio_on)
            } else {
                mediaswitch.setImageResource(R.drawable.media_audio_out)
            }
            R.id.filter_article_img -> if (newStateOn) {
                mediaswitch.setImageResource(R.drawable.media_article_on)
            } else {
                mediaswitch.setImageResource(R.drawable.media_article_out)
            }
            R.id.filter_video_img -> if (newStateOn) {
                mediaswitch.setImageResource(R.drawable.media_video_on)
            } else {
                mediaswitch.setImageResource(R.drawable.media_video_out)
            }
            R.id.filter_foto_img -> if (newStateOn) {
                mediaswitch.setImageResource(R.drawable.media_gallery_on)
            } else {
                mediaswitch.setImageResource(R.drawable.media_gallery_out)
            }
        }
    }

    private fun refreshMediaSwitches() {
        setMediaSwitchState(binding.filterArticleImg, binding.filterArticleImg.tag as Boolean)
        setMediaSwitchState(binding.filterVideoImg, binding.filterVideoImg.tag as Boolean)
        setMediaSwitchState(binding.filterAudioImg, binding.filterAudioImg.tag as Boolean)
        setMediaSwitchState(binding.filterFotoImg, binding.filterFotoImg.tag as Boolean)
    }

    private fun updateStartDateFromPicker(): String {
        // Assigns the field as well as returning it.
        filterStartDate = optionToDateString(binding.timeFilterPicker.value)
        return filterStartDate
    }

    private fun updatePickerFromStartDate() {
        binding.timeFilterPicker.value = dateStringToOption(filterStartDate)
    }

    /**
     * Format and extra names shared by launchSearch and applyIntentExtras. RESULT_COUNT is only
     * read here, never written.
     */
    companion object {
        private var SEARCH_DATE_FORMAT = "yyyy-MM-dd"
        private var FILTER_TYPES_KEY = "FILTER_TYPES"
        private var FILTER_START_DATE_KEY = "FILTER_SDATE"
        private var FILTER_END_DATE_KEY = "FILTER_EDATE"
        private var RESULT_COUNT_KEY = "RESULT_COUNT"
        private var ARTICLE_TYPE = "Article"
        private var AUDIO_TYPE = "Audio"
        private var VIDEO_TYPE = "Video"
        private var IMAGE_GALLERY_TYPE = "ImageGallery"

        val searchDateFormat: String
            get() = SEARCH_DATE_FORMAT

        val filterTypesKey: String
            get() = FILTER_TYPES_KEY

        val filterStartDateKey: String
            get() = FILTER_START_DATE_KEY

        val filterEndDateKey: String
            get() = FILTER_END_DATE_KEY

        val resultCountKey: String
            get() = RESULT_COUNT_KEY
    }

}
