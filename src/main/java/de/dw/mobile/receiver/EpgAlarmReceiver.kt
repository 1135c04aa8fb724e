/*
 * Turns an alarm broadcast for a programme-guide timeslot into a notification. The timeslot's
 * alarms are loaded from AlarmScheduler on the IO dispatcher inside a coroutine started on the
 * main dispatcher. Every loaded alarm is cancelled in the scheduler, and the last one whose
 * timeslot equals the broadcast's is the one notified. Tapping the notification opens
 * FullscreenExoPlayerActivity with a Livestream when the alarm's episode has not ended, and
 * SplashActivity otherwise. The alarm's hashCode is both the PendingIntent request code and the
 * notification id.
 */
package de.dw.mobile.receiver

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.idmedia.android.newsportal.R
import de.dw.mobile.activities.FullscreenExoPlayerActivity
import de.dw.mobile.activities.SplashActivity
import de.dw.mobile.epg.alarm.AlarmScheduler
import de.dw.mobile.data.content.Livestream
import de.dw.mobile.data.epg.EPGAlarm
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class EpgAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        p.a.a.a("EpgAlarmReceiver onReceive")
        if (context != null && intent != null) {
            p.a.a.a(intent.toString())
            val scheduler: AlarmScheduler =
                n.c.e.a.c(AlarmScheduler::class.java)
            // Broadcasts without this extra, or with a null context or intent, do no work.
            if (intent.hasExtra("EXTRA_SCHEDULE_NOTIFICATION_EPG")) {
                val timeslot =
                    intent.getLongExtra("EXTRA_SCHEDULE_NOTIFICATION_EPG", 0L)

                // onReceive returns while this coroutine is still running; only the alarm lookup
                // leaves the main thread.
                val scope = CoroutineScope(Dispatchers.Main)
                scope.launch {
                    // load the alarms off the main thread
                    val asyncList =
                        async(Dispatchers.IO) { scheduler.getAlarms(timeslot) }.await()
                    if (asyncList.isNullOrEmpty()) {
                        p.a.a.c("whoooops got an alarm for an unscheduled event")
                        cancel()
                    }
                    // If several loaded alarms share the timeslot, the loop keeps the last one.
                    var shalarm: EPGAlarm? = null
                    for (alarm in asyncList) {
                        if (alarm.timeslot == timeslot) {
                            shalarm = alarm
                        }
                        // This runs for every loaded alarm, including ones that do not match the
                        // timeslot.
                        scheduler.cancelAlarm(alarm.timeslot)
                    }


                    // No notification is posted when no loaded alarm matched the timeslot.
                    shalarm?.also { alarmtodo ->

                        val tittle =
                            context.resources.getString(R.string.epg_scheduled_in)
                        // SplashActivity is the fallback target, replaced below only for an
                        // episode that has not yet ended.
                        var intent = Intent(
                            context.applicationContext,
                            SplashActivity::class.java
                        )
                        // The body reads "name - description", for example "News - Headlines".
                        // Without an episodeItem it stays empty, so the notification shows only
                        // the title.
                        val msg = StringBuilder()

                        if (alarmtodo.episodeItem != null) {
                            msg.append(alarmtodo.episodeItem?.name)
                            msg.append(" - ")
                            msg.append(alarmtodo.episodeItem?.description)

                            val ei = alarmtodo.episodeItem
                            ei?.also { episodeItem ->
                                if (!episodeItem.hasEnded()) {
                                    // The Livestream carries the episode, its channel and the
                                    // alarm's tracking info, and is handed to the player under the
                                    // playable-media extra.
                                    val lsCheck =
                                        Livestream.forEPG(
                                            episodeItem,
                                            alarmtodo.trackingInfo,
                                            episodeItem.channelId
                                        )
                                    intent = Intent(
                                        context,
                                        FullscreenExoPlayerActivity::class.java
                                    )
                                    intent.putExtra(
                                        "de.dw.mobile.EXTRA_PLAYABLE_MEDIA",
                                        lsCheck
                                    )
                                }
                            }
                        }

                        val notificationMessage = msg.toString()
                        val mChannelId =
                            context.resources.getString(R.string.notificationChannelID)
                        val mBuilder =
                            NotificationCompat.Builder(context, mChannelId)
                        mBuilder.setSmallIcon(R.drawable.ic_notification)
                        mBuilder.color = ContextCompat.getColor(context, R.color.accent)
                        mBuilder.setContentTitle(tittle)
                        mBuilder.setContentText(notificationMessage)
                        // PRIORITY_MAX only takes effect before Android 8.0; from then on the
                        // channel's importance decides.
                        mBuilder.priority = NotificationCompat.PRIORITY_MAX
                        mBuilder.setAutoCancel(true)
                        val style =
                            NotificationCompat.BigTextStyle()
                        style.bigText(notificationMessage)
                        mBuilder.setStyle(style)

                        // Custom large icon only below SDK 21.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                            val largeIcon = BitmapFactory.decodeResource(
                                context.resources,
                                R.mipmap.ic_launcher
                            )
                            mBuilder.setLargeIcon(largeIcon)
                        }
                        // The stored alarm is removed before the notification is built and posted.
                        scheduler.removeAlarm(alarmtodo.timeslot)

                        // The request code comes from the alarm's hash, like the notification id,
                        // so FLAG_UPDATE_CURRENT only updates the PendingIntent of an equal alarm.
                        mBuilder.setContentIntent(
                            PendingIntent.getActivity(
                                context,
                                alarmtodo.hashCode(),
                                intent,
                                PendingIntent.FLAG_UPDATE_CURRENT
                            )
                        )
                        val mNotificationManager: NotificationManager =
                            context
                                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        val notification = mBuilder.build()
                        notification.flags =
                            notification.flags or Notification.FLAG_AUTO_CANCEL
                        p.a.a.c(" send Notification")
                        // An equal alarm's notification is replaced rather than duplicated,
                        // because the id comes from hashCode.
                        mNotificationManager.notify(alarmtodo.hashCode(), notification)
                    }
                }


            }

        }
    }
}
