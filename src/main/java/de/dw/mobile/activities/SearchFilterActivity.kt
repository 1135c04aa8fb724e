/*
 * Runs the search filter screen, where four media-type toggle images keep their on/off state as a
 * Boolean in each view's tag and a five-entry time picker selects how far back results may go. The
 * launch intent (in onPostCreate) and any later intent (in onNewIntent) pass through handleIntent,
 * which copies the query, comma-separated types and start date into fields, sets the toggle tags,
 * redraws them and positions the picker. The tags must be set before refreshMediaSwitches or
 * collectFilterTypes read them, since both cast the tag straight to Boolean. Pressing the filter
 * button or back starts SearchActivity with an ACTION_SEARCH intent built from the fields, then
 * finishes this screen.
 */
package de.dw.mobile.activities

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import butterknife.ButterKnife
import butterknife.OnClick

import cn.carbswang.android.numberpickerview.library.NumberPickerView

import com.idmedia.android.newsportal.R

import de.dw.mobile.ViewIds
import de.dw.mobile.utils.AppPreferences
import de.dw.mobile.utils.LocaleHelper
import de.dw.mobile.utils.UrlUtils

import org.joda.time.DateTime
import org.koin.android.ext.android.inject

/**
 * Picker indexes 0 to 4 mean day, week, month, year and all, in that order; onCreate,
 * dateToPickerIndex and pickerIndexToDate all rely on this order.
 */
class SearchFilterActivity : AppCompatActivity() {
    companion object {
        private var searchDateFormat = "yyyy-MM-dd"
        private var filterTypesExtra = "FILTER_TYPES"
        private var filterStartDateKey = "FILTER_SDATE"
        private var filterEndDateKey = "FILTER_EDATE"
        private var resultCountExtra = "RESULT_COUNT"
        private var articleLabel = "Article"
        private var audioLabel = "Audio"
        private var videoLabel = "Video"
        private var imageGalleryLabel = "ImageGallery"

        /**
         * The extra keys and the date pattern are private vars exposed only through these
         * read-only getters, so other classes can use the same names without changing them.
         */
        val endDateKey: String
            get() = filterEndDateKey

        val filterTypesKey: String
            get() = filterTypesExtra

        val resultCountKey: String
            get() = resultCountExtra

        val dateFormat: String
            get() = searchDateFormat

        val startDateKey: String
            get() = filterStartDateKey

    }

    /**
     * These fields hold the filter state that launchSearch sends; handleIntent fills them, and
     * filter() overwrites the types and start date from the current views.
     */
    private var query = ""
    private var filterTypes = ""
    private var startDate = ""
    private var endDate = ""
    private val preferences: AppPreferences by inject()


    /**
     * Every extra is put on the intent even when empty, so an empty start date reaches the search
     * as an empty string rather than being left out.
     */
    private fun launchSearch() {
        val intent = Intent(this, SearchActivity::class.java)
        intent.action = Intent.ACTION_SEARCH
        intent.putExtra("query", query)
        intent.putExtra(filterTypesExtra, filterTypes)
        intent.putExtra(filterStartDateKey, startDate)
        intent.putExtra(filterEndDateKey, endDate)
        startActivity(intent)
    }

    /**
     * Always today's date in the shared yyyy-MM-dd pattern, so the search range ends at the
     * current day.
     */
    private fun currentDateString(): String {
        return DateTime().toString(searchDateFormat)
    }

    /**
     * Each enabled toggle appends a comma plus its label, and the first comma is then removed;
     * with article and video on, ",Article,Video" becomes "Article,Video", and with none on the
     * result is "".
     */
    private fun collectFilterTypes(): String {
        var types = ""

        if (findViewById<ImageView>(ViewIds.filter_article_img)?.tag as Boolean) {
            types += ",$articleLabel"
        }
        if (findViewById<ImageView>(ViewIds.filter_audio_img)?.tag as Boolean) {
            types += ",$audioLabel"
        }
        if (findViewById<ImageView>(ViewIds.filter_video_img)?.tag as Boolean) {
            types += ",$videoLabel"
        }
        if (findViewById<ImageView>(ViewIds.filter_foto_img)?.tag as Boolean) {
            types += ",$imageGalleryLabel"
        }

        if (types.isNotEmpty()) {
            types = types.replaceFirst(",".toRegex(), "")
        }

        return types
    }

    /**
     * Maps a stored start date back to a picker index by comparing it with midnight today minus
     * each period. A date three days ago is before now-1 day but not before now-1 week, so it
     * gives 1. An empty date, or one older than a year, gives 4 ("all").
     */
    private fun dateToPickerIndex(startDate: String): Int {
        // Only a non-empty string is parsed, because DateTime(String) needs a date to parse.
        if ("" != startDate) {
            val now = DateTime().withMillisOfDay(0)
            val startDateQuery = DateTime(startDate)

            if (!startDateQuery.isBefore(now.minusDays(1))) {
                // day
                return 0
            } else if (!startDateQuery.isBefore(now.minusWeeks(1))) {
                // Week
                return 1
            } else if (!startDateQuery.isBefore(now.minusMonths(1))) {
                // Month
                return 2
            } else if (!startDateQuery.isBefore(now.minusYears(1))) {
                // Year
                return 3
            }
        }

        // All
        return 4
    }

    /**
     * Besides returning the date, this also stores it in the startDate field.
     */
    private fun readTimePickerDate(): String {
        val timePicker = findViewById<NumberPickerView>(ViewIds.timePicker)
        startDate = pickerIndexToDate(timePicker!!.value)

        return startDate
    }

    /**
     * Turns a picker index into a start date string; index 4 gives "" for no lower bound, and any
     * index outside 0 to 4 is treated like 0. The result maps back through dateToPickerIndex:
     * yesterday's date parses to yesterday midnight, which is not before now-1 day, so it gives 0
     * again.
     */
    private fun pickerIndexToDate(index: Int): String {
        var date: DateTime

        when (index) {
            0 -> date = DateTime().minusDays(1)
            1 -> date = DateTime().minusWeeks(1)
            2 -> date = DateTime().minusMonths(1)
            3 -> date = DateTime().minusYears(1)
            4 -> return ""
            else -> date = DateTime().minusDays(1)
        }
        return date.toString(searchDateFormat)
    }

    /**
     * Extras that are absent leave the matching field as it was, so a new intent without types
     * keeps the earlier selection.
     */
    private fun handleIntent(intent: Intent) {
        if (intent.hasExtra("query")) {
            query = intent.getStringExtra("query")
        }
        if (intent.hasExtra(filterTypesExtra)) {
            filterTypes = intent.getStringExtra(filterTypesExtra)
        }
        if (intent.hasExtra(filterStartDateKey)) {
            startDate = intent.getStringExtra(filterStartDateKey)
        }
        // only "now()" is supported as endDate
        endDate = currentDateString()
        // The hit count is formatted into the search_hits string resource and shown only when the
        // text view exists.
        if (intent.hasExtra(resultCountExtra)) {
            val hits = intent.getIntExtra(resultCountExtra, 0)
            val resultString = resources.getString(R.string.search_hits)
            val filterresults = findViewById<TextView>(ViewIds.filterresults)
            if (filterresults != null) {
                filterresults!!.text = String.format(resultString, hits.toString())
            }
        }

        // The tags must be written first, because refreshMediaSwitches reads them to pick each
        // image.
        updateTypeSwitches()

        refreshMediaSwitches()
        updateTimePicker()
    }

    /**
     * Matching uses contains on the comma-separated string, so each label only has to appear
     * somewhere in filterTypes for its toggle to be on.
     */
    private fun updateTypeSwitches() {
        val articleImg = findViewById<ImageView>(ViewIds.filter_article_img)

        if (articleImg != null) {
            articleImg!!.tag = filterTypes.contains(articleLabel)
        }

        val audioImg = findViewById<ImageView>(ViewIds.filter_audio_img)
        if (audioImg != null) {
            audioImg!!.tag = filterTypes.contains(audioLabel)
        }

        val videoImg = findViewById<ImageView>(ViewIds.filter_video_img)
        if (videoImg != null) {
            videoImg!!.tag = filterTypes.contains(videoLabel)
        }

        val galleryImg = findViewById<ImageView>(ViewIds.filter_foto_img)
        if (galleryImg != null) {
            galleryImg!!.tag = filterTypes.contains(imageGalleryLabel)
        }
    }

    private fun updateTimePicker() {
        val timePicker = findViewById<NumberPickerView>(ViewIds.timePicker)
        if (timePicker != null) {
            timePicker!!.value = dateToPickerIndex(startDate)
        }
    }

    /**
     * Keeps the tag and the drawable in step: the tag holds the Boolean state and the image shows
     * its on or out version. An id outside the four toggles gets only the tag.
     */
    private fun setMediaSwitchState(mediaswitch: ImageView, isOn: Boolean) {
        mediaswitch.tag = isOn
        when (mediaswitch.id) {
            R.id.filter_article_img -> if (isOn) {
                mediaswitch.setImageResource(R.drawable.media_article_on)
            } else {
                mediaswitch.setImageResource(R.drawable.media_article_out)
            }
            R.id.filter_audio_img -> if (isOn) {
                mediaswitch.setImageResource(R.drawable.media_audio_on)
            } else {
                mediaswitch.setImageResource(R.drawable.media_audio_out)
            }
            R.id.filter_video_img -> if (isOn) {
                mediaswitch.setImageResource(R.drawable.media_video_on)
            } else {
                mediaswitch.setImageResource(R.drawable.media_video_out)
            }
            R.id.filter_foto_img -> if (isOn) {
                mediaswitch.setImageResource(R.drawable.media_gallery_on)
            } else {
                mediaswitch.setImageResource(R.drawable.media_gallery_out)
            }
        }

    }

    /**
     * Redraws each toggle from its own current tag, so it needs every tag to already hold a
     * Boolean.
     */
    private fun refreshMediaSwitches() {
        setMediaSwitchState(findViewById(ViewIds.filter_article_img), findViewById<ImageView>(ViewIds.filter_article_img).tag as Boolean)
        setMediaSwitchState(findViewById(ViewIds.filter_video_img), findViewById<ImageView>(ViewIds.filter_video_img).tag as Boolean)
        setMediaSwitchState(findViewById(ViewIds.filter_audio_img), findViewById<ImageView>(ViewIds.filter_audio_img).tag as Boolean)
        setMediaSwitchState(findViewById(ViewIds.filter_foto_img), findViewById<ImageView>(ViewIds.filter_foto_img).tag as Boolean)
    }

    /**
     * Wraps the base context with the locale stored in preferences, so resources load in the
     * user's chosen language.
     */
    override fun attachBaseContext(newBase: Context) {
        val language = preferences.selectedLocale

        super.attachBaseContext(LocaleHelper.wrap(newBase, language!!))
    }

    /**
     * Applies what is on screen: the toggle states become the types, and the picker position
     * becomes the start date.
     */
    @OnClick(R.id.button_filter)
    fun filter() {
        filterTypes = collectFilterTypes()
        startDate = readTimePickerDate()
        launchSearch()
        finish()
    }

    /**
     * Back also returns to the search, but with the fields as they are, so toggle or picker
     * changes that were not applied with filter() are not sent.
     */
    override fun onBackPressed() {
        launchSearch()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Phones are locked to portrait; tablets keep whatever orientation the system gives.
        if (!resources.getBoolean(R.bool.is_tablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.activity_searchfilter)
        ButterKnife.bind(this)

        UrlUtils.setup(this)
        val contentFrame = findViewById<RelativeLayout>(ViewIds.fullscreen_content)
        contentFrame?.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY

        // The five labels fill picker indexes 0 to 4 in the order that pickerIndexToDate expects.
        val numbs = arrayOf(getString(R.string.filter_time_day)!!, getString(R.string.filter_time_week)!!, getString(R.string.filter_time_month)!!, getString(R.string.filter_time_year)!!, getString(R.string.filter_time_all)!!)
        val timePicker = findViewById<NumberPickerView>(ViewIds.timePicker)
        if (timePicker != null) {
            timePicker!!.displayedValues = numbs
        }
        if (timePicker != null) {
            timePicker!!.minValue = 0
        }
        if (timePicker != null) {
            timePicker!!.maxValue = 4
        }
        if (timePicker != null) {
            timePicker!!.wrapSelectorWheel = true
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * The launch intent is handled here, after onCreate has inflated and bound the views that
     * handleIntent looks up.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        handleIntent(intent)
    }

    /**
     * Turns off all four toggles, then redraws them, because the tags alone do not change the
     * images.
     */
    @OnClick(R.id.button_delete_filters)
    fun resetFilters() {
        val articleImageButton = findViewById<ImageView>(ViewIds.filter_article_img)
        if (articleImageButton != null) {
            articleImageButton!!.tag = false
        }

        val videoImageButton = findViewById<ImageView>(ViewIds.filter_video_img)
        if (videoImageButton != null) {
            videoImageButton!!.tag = false
        }

        val audioImageButton = findViewById<ImageView>(ViewIds.filter_audio_img)
        if (audioImageButton != null) {
            audioImageButton!!.tag = false
        }

        val imageGalleryButton = findViewById<ImageView>(ViewIds.filter_foto_img)
        if (imageGalleryButton != null) {
            imageGalleryButton!!.tag = false
        }

        refreshMediaSwitches()

        // move the picker back to its last entry ("all")
        if (findViewById<NumberPickerView>(ViewIds.timePicker) != null) {
            findViewById<NumberPickerView>(ViewIds.timePicker).W(findViewById<NumberPickerView>(ViewIds.timePicker).maxValue)
        }
    }

    /**
     * One handler serves all four toggle images; it flips the Boolean stored in the tapped view's
     * tag.
     */
    @OnClick(R.id.filter_article_img, R.id.filter_video_img, R.id.filter_audio_img, R.id.filter_foto_img)
    fun toggleMediaSwitchArticle(mediaswitch: ImageView) {
        setMediaSwitchState(mediaswitch, !(mediaswitch.tag as Boolean))
    }
}
