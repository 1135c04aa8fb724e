package alarms

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import de.dw.mobile.classic.data.epg.EPGAlarm
import de.dw.mobile.classic.data.epg.EPGAlarmDao
import de.dw.mobile.classic.data.epg.EpisodeItem
import de.dw.mobile.classic.data.tracking.TrackingInfo
import de.dw.mobile.classic.receiver.EpgWorker
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Tells the programme lists to load again (e.g. after the TV channel changed), and keeps the programme
 * reminders scheduled: each stored reminder runs EpgWorker at its time slot.
 */
class ListRefresher(private val context: Context, private val alarms: EPGAlarmDao) {
    private val refreshes = MutableLiveData(0)
    private val io = Executors.newSingleThreadExecutor()

    /** Counts up on each refresh; the programme list reloads when it changes. */
    val refreshCount: LiveData<Int> get() = refreshes

    /** Reloads the programme lists and schedules every stored reminder again, e.g. after a reboot. */
    fun refresh() {
        refreshes.postValue((refreshes.value ?: 0) + 1)
        io.execute { alarms.all.forEach { scheduleAlarm(it.timeslot) } }
    }

    /** Sets a reminder for a programme: stored, and scheduled for the programme's start. */
    fun setAlarm(episode: EpisodeItem, trackingInfo: TrackingInfo?) {
        val timeslot = episode.startDate.time
        io.execute {
            alarms.insert(EPGAlarm(timeslot, episode, trackingInfo ?: TrackingInfo()))
            scheduleAlarm(timeslot)
        }
    }

    /** The stored reminders of a time slot (a database read: not on the main thread). */
    fun alarmsFor(timeslot: Long): List<EPGAlarm> = alarms.getByTimeSlot(timeslot)

    /** Runs EpgWorker at the time slot (epoch ms), replacing an earlier schedule of it; a slot that has come is left alone. */
    fun scheduleAlarm(timeslot: Long) {
        val delay = timeslot - System.currentTimeMillis()
        if (delay <= 0) return
        val request = OneTimeWorkRequest.Builder(EpgWorker::class.java)
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .setInputData(workDataOf(EXTRA_TIMESLOT to timeslot))
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork("epg_alarm_$timeslot", ExistingWorkPolicy.REPLACE, request)
    }

    /** The reminder has been shown: it leaves the store (which has no column for it). */
    fun markNotified(timeslot: Long) {
        io.execute { alarms.removeByTimeSlot(timeslot) }
    }

    companion object {
        /** The input key EpgWorker reads its time slot from. */
        const val EXTRA_TIMESLOT = "EXTRA_SCHEDULE_NOTIFICATION_EPG"
    }
}
