/*
 * Drives a home-screen widget whose list rows come from WidgetService and whose row taps come back
 * to this receiver as broadcasts. onUpdate gives each widget instance new views that hold the list
 * adapter and a click template, then enqueues RoadAppWidgetWorker, replacing any pending run. The
 * worker later broadcasts the widget ids under TRIGGER_UPDATE, and onReceive answers by having the
 * lists reload. Row taps arrive with WIDGET_ROW_DEEPLINK_TAG; they are tracked and open the
 * article's mobile URL through SplashActivity.
 */
package de.dw.mobile.road.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.analytics.Analytics
import de.dw.mobile.shared.activities.SplashActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.queries.LayoutIds
import app.queries.ViewIds
import app.utils.AppUtils
import de.dw.mobile.road.widget.update.RoadAppWidgetWorker

class RoadAppWidget : AppWidgetProvider(), KoinComponent {
    /**
     * Koin resolves this lazily, and it is used only to track row taps.
     */
    private val repository: Analytics by inject()

    private fun setDeeplinkTemplate(context: Context, remoteViews: RemoteViews) {
        // This is the shared template for the list rows. On a tap, the platform merges the row's
        // fill-in intent into it, which is why FLAG_MUTABLE is needed.
        val pendingIntent = Intent(context, RoadAppWidget::class.java).let { intent ->
            intent.action = WIDGET_ROW_DEEPLINK_TAG

            // With request code 0 and FLAG_UPDATE_CURRENT, every call reuses and refreshes the
            // same PendingIntent.
            PendingIntent.getBroadcast(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
        }
        remoteViews.setPendingIntentTemplate(ViewIds.widgetList, pendingIntent)
    }

    private fun createWidgetViews(context: Context): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, LayoutIds.roadAppWidget)
        // This binds the list to WidgetService, whose factory supplies the row views.
        val adapter = Intent(context, WidgetService::class.java)
        remoteViews.setRemoteAdapter(ViewIds.widgetList, adapter)

        return remoteViews
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)

        // Both values are checked only after super.onReceive has run. From here on they are
        // non-null.
        if (context == null || intent == null) return
        // Any exception thrown by the handling below is swallowed here instead of escaping the
        // receiver.
        runCatching {
            when {
                // This branch is checked first, so an intent carrying TRIGGER_UPDATE is never
                // handled as a row tap.
                intent.hasExtra(TRIGGER_UPDATE) -> {
                    // If the extra is missing, the empty fallback array means no list is told to
                    // reload.
                    val recycledList = intent.extras?.getIntArray(TRIGGER_UPDATE) ?: intArrayOf()
                    if (recycledList.isNotEmpty()) {
                        AppWidgetManager.getInstance(context)
                            .notifyAppWidgetViewDataChanged(recycledList, ViewIds.widgetList)
                    }
                }

                WIDGET_ROW_DEEPLINK_TAG == intent.action -> {
                    // Tracking is wrapped on its own, so a tracking failure cannot stop the
                    // navigation below.
                    runCatching { repository.trackWidget() }
                    intent.getStringExtra(WIDGET_ROW_DEEPLINK)?.let { articeUrl ->
                        if (articeUrl.isBlank()) return@let

                        // If building the URL throws, the result is null and the tap is dropped. A
                        // blank result is dropped as well.
                        runCatching { AppUtils.buildMobileUrl(articeUrl).toString() }.getOrNull()
                            ?.let { url ->
                                if (url.isBlank()) return@let

                                SplashActivity.launcher
                                    .start(context, true, url, true)
                            }
                    }
                }
            }
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // Each widget id gets its own RemoteViews instance, which carries the adapter and the
        // click template.
        for (appWidgetId in appWidgetIds) {
            val remoteViews = createWidgetViews(context)
            setDeeplinkTemplate(context, remoteViews)

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }
        // The worker stores the current top stories, then has the lists reloaded.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "RoadAppWidgetWorker", ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.from(RoadAppWidgetWorker::class.java)
        )
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    companion object {
        /**
         * The key for an int array of widget ids whose lists should reload.
         */
        const val TRIGGER_UPDATE = "TRIGGER_UPDATE"
        const val WIDGET_ROW_DEEPLINK_TAG = "WIDGET_ROW_DEEPLINK_TAG"
        const val WIDGET_ROW_DEEPLINK = "WIDGET_ROW_DEEPLINK"
    }
}
