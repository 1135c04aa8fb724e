package de.dw.mobile.core.worker

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/** Starts the offline download from the offline page, and lets it stop after the item in progress. */
class WorkerHelper(private val context: Context) {

    @Volatile
    private var cancelled = false

    fun startDownload() {
        cancelled = false
        WorkManager.getInstance(context).enqueueUniqueWork(
            WORK_NAME, ExistingWorkPolicy.REPLACE, OneTimeWorkRequest.from(DownloadOfflineDataWorker::class.java)
        )
    }

    fun cancel() {
        cancelled = true
    }

    fun isCancelled(): Boolean = cancelled

    companion object {
        const val WORK_NAME = "download_offline_data"
    }
}
