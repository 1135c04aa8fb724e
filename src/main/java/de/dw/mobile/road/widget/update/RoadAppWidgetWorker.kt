/*
 * Background job that fetches the top articles and stores each teaser content as a top story, then
 * broadcasts to RoadAppWidget so its lists reload. doWork blocks its worker thread on the suspend
 * calls, so the broadcast goes out only after every insert has finished. Missing fields are stored
 * as 0 or empty strings rather than causing the entry to be skipped.
 */
package de.dw.mobile.road.widget.update

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.work.Worker
import androidx.work.WorkerParameters
import de.dw.mobile.road.widget.RoadAppWidget
import de.dw.mobile.road.widget.RoadAppWidget.Companion.TRIGGER_UPDATE
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import road.repository.RoadRepository
import timber.log.Timber
import app.topstory.TopStoryRepository
import app.utils.normalizeId
import app.utils.parseTrailingId

class RoadAppWidgetWorker(private val appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams), KoinComponent {
    private val topStoriesRepository: RoadRepository by inject()
    private val widgetUpdater: TopStoryRepository by inject()

    override fun doWork(): Result {
        Timber.d("update top stories")
        // Blocking is acceptable here because Worker.doWork runs off the main thread. If the fetch
        // or an insert throws, the exception leaves doWork and no broadcast is sent.
        runBlocking {
            // A null top story or null contents list is skipped. A null content item is still
            // inserted, using only the defaults.
            topStoriesRepository.fetchTopArticles().forEach { topStory ->
                topStory?.teaser?.contents?.forEach { content ->
                    widgetUpdater.insertTopStory(
                        content?.onUrlAspect?.namedUrl
                            ?.parseTrailingId() ?: 0,
                        content?.onNamedAspect?.title ?: "",
                        content?.onAssociationsAspect?.mainContentImageLink?.target?.onImage?.staticUrl
                            ?.normalizeId() ?: "",
                        content?.onUrlAspect?.namedUrl ?: "",
                        content?.onAssociationsAspect?.thematicFocusCategory?.name
                            ?: "",
                        content?.onArticle?.creationDate ?: "",

                    )
                }
            }
        }

        sendWidgetUpdateBroadcast()

        return Result.success()
    }

    private fun sendWidgetUpdateBroadcast() {
        val appWidgetManager = AppWidgetManager.getInstance(appContext)
        val componentName = ComponentName(appContext, RoadAppWidget::class.java)
        // This holds the ids of every placed instance of the widget. If there are none, the array
        // is empty and the receiver skips the reload.
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)

        val intent = Intent(appContext, RoadAppWidget::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            // The ids travel under TRIGGER_UPDATE instead of the standard ids extra. The base
            // provider therefore does not dispatch onUpdate, and the worker is not enqueued again.
            putExtra(TRIGGER_UPDATE, appWidgetIds)
        }
        appContext.sendBroadcast(intent)
    }
}
