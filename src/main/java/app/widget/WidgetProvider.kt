package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import app.queries.IconResources
import app.queries.LayoutIds
import app.queries.ViewIds
import app.topstory.TopStoryRepository
import app.utils.AppUtils
import kotlinx.coroutines.runBlocking
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import de.dw.mobile.road.widget.RoadAppWidget
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import java.util.Locale

/**
 * WidgetProvider provides the content for the top stories in ListView.
 * It implements the RemoteViewsFactory interface required for RemoteViewsService.
 *
 * This class is responsible for:
 * 1. Fetching the top stories from the repository
 * 2. Converting them to RemoteViews for display in the widget
 * 3. Setting up click handlers for each row to launch the appropriate deeplink
 */
class WidgetProvider(
    private val context: Context,
    intent: Intent
) : RemoteViewsService.RemoteViewsFactory {
    
    /**
     * The list is cleared and refilled in place on every fetch. getCount and getViewAt read it
     * directly.
     */
    private val items = mutableListOf<WidgetRowItem>()
    /**
     * The repository is resolved on first access, which is the fetch in init.
     */
    private val repositoryLazy = KoinJavaComponent.inject<TopStoryRepository>(TopStoryRepository::class.java)
    private val appWidgetId: Int
    
    /**
     * Gets the repository instance, initializing it if needed
     */
    private val repository: TopStoryRepository
        get() = repositoryLazy.value
    
    /**
     * The constructor blocks until the first fetch completes.
     */
    init {
        // Initialize the app widget ID from the intent
        appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        )
        
        // Load the initial data; it is reloaded in onDataSetChanged
        fetchTopStories()
    }
    
    /**
     * Fetches the top stories from the repository and updates the items list.
     * If no top stories are found, falls back to English stories.
     */
    private fun fetchTopStories() {
        // runBlocking holds the calling thread until both repository calls return.
        // onDataSetChanged may do synchronous work, so the rows are ready when it returns.
        runBlocking {
            // Clearing first keeps a reload from appending to the previous rows.
            items.clear()
            
            // First try to get top stories
            val topStories = repository.getTopStories()
            
            // Convert the stories to WidgetRowItem objects
            topStories.forEach { topStory ->
                items.add(
                    WidgetRowItem(
                        teaser = topStory.teaser,
                        iconUrl = topStory.iconUrl,
                        deeplinkUrl = topStory.deeplinkUrl,
                        categoryName = topStory.categoryName,
                        creationDate = topStory.creationDate
                    )
                )
            }
            
            // If we got top stories, we're done
            if (items.isNotEmpty()) {
                // This leaves only the runBlocking lambda and skips the English fallback. An empty
                // English result leaves the widget with zero rows.
                return@runBlocking
            }
            
            // Fallback: If no top stories are found, load English stories
            val englishStories = repository.getTopStoriesByLanguage("ENGLISH")
            
            // Convert English stories to WidgetRowItem objects
            englishStories.forEach { topStory ->
                items.add(
                    WidgetRowItem(
                        teaser = topStory.teaser,
                        iconUrl = topStory.iconUrl,
                        deeplinkUrl = topStory.deeplinkUrl,
                        categoryName = topStory.categoryName,
                        creationDate = topStory.creationDate
                    )
                )
            }
        }
    }

    override fun getCount(): Int = items.size

    /**
     * Row IDs are positions, so an ID names a slot, not a story.
     */
    override fun getItemId(position: Int): Long = position.toLong()
    
    override fun hasStableIds(): Boolean = true

    override fun getViewAt(position: Int): RemoteViews? {
        // An out-of-range position yields an empty row with the same layout instead of an
        // IndexOutOfBoundsException.
        if (position < 0 || position >= items.size) {
            Timber.e("Invalid position: $position. List size: ${items.size}")
            return RemoteViews(context.packageName, LayoutIds.widgetRow)
        }

        val view = RemoteViews(context.packageName, LayoutIds.widgetRow)
        val item = items[position]

        view.setTextViewText(ViewIds.titleText, item.teaser)

        // Calculate the appropriate size based on screen density
        val density = context.resources.displayMetrics.density
        // 60 dp in pixels. For example, density 2.0 gives 120 px, used for both width and height.
        val targetSizePx = (60 * density).toInt()

        // Only load if URL is not empty
        if (item.iconUrl.isNotEmpty()) {
            // Set the category and formatted date
            val categoryName = item.categoryName.uppercase(Locale.ROOT)
            val formattedDate = AppUtils.formatDate(item.creationDate)
            // This gives e.g. "SPORTS | " plus the formatted date. Locale.ROOT keeps uppercasing
            // independent of the device locale.
            val metaText = "$categoryName | $formattedDate"
            view.setTextViewText(ViewIds.metaText, metaText)

            // The host shows the row as it is returned (rows are asked for off the main thread),
            // so the icon is loaded before that; a failed load leaves the layout's placeholder.
            val icon = Glide.with(context)
                .asBitmap()
                .load(item.iconUrl)
                .override(targetSizePx, targetSizePx)
                .transform(MultiTransformation(CenterCrop(), RoundedCorners(30)))
                .diskCacheStrategy(DiskCacheStrategy.ALL)  
                .skipMemoryCache(false)
                .error(IconResources.placeholder)
                .submit()
            runCatching { view.setImageViewBitmap(ViewIds.iconView, icon.get()) }
        }

        val fillInIntent = Intent(context, RoadAppWidget::class.java)
        // The extra key is shared with the code handling the row click. Renaming it on one side
        // only breaks deeplinks.
        fillInIntent.putExtra("WIDGET_ROW_DEEPLINK", item.deeplinkUrl)

        view.setOnClickFillInIntent(ViewIds.rowContainer, fillInIntent)
        return view
    }

    override fun getLoadingView(): RemoteViews? {
        return RemoteViews(context.packageName, LayoutIds.widgetLoading)
    }

    /**
     * Every row, including the fallback for a bad position, uses widgetRow, so one type suffices.
     */
    override fun getViewTypeCount(): Int = 1

    override fun onCreate() {}

    override fun onDataSetChanged() {
        // Reload data from repository
        fetchTopStories()
    }

    override fun onDestroy() {}

    companion object
}
