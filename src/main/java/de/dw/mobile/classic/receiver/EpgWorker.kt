/*
 * Posts a notification for a scheduled programme-guide event when this background work runs. The
 * worker takes a timeslot from its input data and looks up the alarms for it on the IO dispatcher.
 * It reschedules each alarm it gets back and picks the one whose timeslot matches. From that alarm
 * it builds a notification that opens a fullscreen livestream player if the episode is still
 * running, or the splash screen otherwise. The lookup and the notification run in a coroutine on
 * the main dispatcher, and doWork blocks on it before reporting success.
 */
package de.dw.mobile.classic.receiver

import alarms.ListRefresher
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.idmedia.android.newsportal.R
import de.dw.mobile.classic.activities.FullscreenExoPlayerActivity
import de.dw.mobile.classic.data.epg.EPGAlarm
import de.dw.mobile.shared.activities.SplashActivity
import de.dw.mobile.shared.data.content.Livestream
import locator.ServiceLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import logging.Logger

class EpgWorker(private val context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {

    override fun doWork(): Result {
        Logger.debug("Set notification for event.")
        val listRefresher = ServiceLocator[ListRefresher::class.java]
        // A missing key yields 0L, so only an alarm stored with timeslot 0 could match.
        val timeslot = inputData.getLong("EXTRA_SCHEDULE_NOTIFICATION_EPG", 0L)

        // doWork waits for the lookup and the notification before it returns.
        runBlocking { CoroutineScope(Dispatchers.Main).launch {
            // The lookup runs on the IO dispatcher while the launched coroutine itself stays on
            // the main dispatcher.
            val deferred = async(Dispatchers.IO) {
                listRefresher.alarmsFor(timeslot)
            }

            val alarms = deferred.await()

            // With no alarms the coroutine is cancelled, the loop below has nothing to visit,
            // foundAlarm stays null and nothing is posted, yet doWork still returns success.
            if (alarms.isEmpty()) {
                Logger.warn("whoooops got an alarm for an unscheduled event")
                this.cancel()
            }

            var foundAlarm: EPGAlarm? = null
            // Every returned alarm is handed to scheduleAlarm again, including the matching one;
            // if several share the timeslot, the last one wins.
            for (alarm in alarms) {
                if (alarm.timeslot == timeslot) {
                    foundAlarm = alarm
                }
                listRefresher.scheduleAlarm(alarm.timeslot)
            }

            foundAlarm?.let {
                val title = context.resources.getString(R.string.epg_scheduled_in)
                val description = "${it.episodeItem.name} - ${it.episodeItem.description}"

                // The splash screen is the default target and is replaced only when the episode
                // has not yet ended.
                var compatIntent = Intent(context.applicationContext, SplashActivity::class.java)
                if (!it.episodeItem.hasEnded()) {
                    val eventLivestream: Livestream = Livestream.forEPG(it.episodeItem, it.trackingInfo, it.episodeItem.channelId)
                    compatIntent = Intent(context, FullscreenExoPlayerActivity::class.java)
                    compatIntent.putExtra("de.dw.mobile.EXTRA_PLAYABLE_MEDIA", eventLivestream)
                }

                val builder: NotificationCompat.Builder = NotificationCompat.Builder(context, context.resources.getString(R.string.notificationChannelID))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setColor(ContextCompat.getColor(context, R.color.accent))
                        .setContentTitle(title)
                        .setContentText(description)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setAutoCancel(true)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(description))
                val anIcon = BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher)
                builder.setLargeIcon(anIcon)
                // From Android 12 a pending intent must state its mutability, so FLAG_IMMUTABLE is
                // added only on those versions.
                val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // The request code comes from the alarm's hash, so FLAG_CANCEL_CURRENT only
                    // replaces the pending intent of an equal alarm.
                    PendingIntent.getActivity(context, it.hashCode(), compatIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT)
                } else {
                    PendingIntent.getActivity(context, it.hashCode(), compatIntent, PendingIntent.FLAG_CANCEL_CURRENT)
                }
                builder.setContentIntent(intent)
                // The alarm is marked as notified before the notification is actually posted.
                listRefresher.markNotified(it.timeslot)
                // The same hash serves as the request code above, so an equal alarm replaces both
                // the earlier pending intent and the earlier notification.
                val id = it.hashCode()
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val pushNotification: Notification = builder.build()
                pushNotification.flags = pushNotification.flags or Notification.FLAG_AUTO_CANCEL
                Logger.warn("send Notification")
                notificationManager.notify(id, pushNotification)
            }
        }.join() }
        // Success is returned on every path that does not throw, whether or not a notification was
        // posted.
        return Result.success()
    }
}
