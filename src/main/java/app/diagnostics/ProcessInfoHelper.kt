package app.diagnostics

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import app.report.Report

/**
 * This class helps create ProcessInfo objects for the application.
 */
object ProcessInfoHelper {
    /**
     * Creates a ProcessInfo object with the specified parameters.
     * 
     * The resulting ProcessInfo is not marked as the default process.
     * 
     * @param processName The name of the process
     * @param pid The process ID
     * @param importance The importance of the process
     * @return A ProcessInfo object with the specified parameters
     */
    fun createProcessInfo(
        processName: String,
        pid: Int,
        importance: Int
    ): Report.Session.Event.App.ProcessInfo = buildProcessInfo(
        processName = processName,
        pid = pid,
        importance = importance,
        isDefaultProcess = false
    )

    /**
     * Creates a ProcessInfo object with the specified parameters.
     * 
     * This method builds a ProcessInfo object that contains information about a process,
     * including its name, PID, importance, and whether it's the default process.
     * 
     * @param processName The name of the process
     * @param pid The process ID
     * @param importance The importance of the process
     * @param isDefaultProcess Whether this is the default process
     * @return A ProcessInfo object with the specified parameters
     */
    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false,
    ): Report.Session.Event.App.ProcessInfo = Report.Session.Event.App.ProcessInfo.builder()
        .setProcessName(processName)         // Set the process name
        .setPid(pid)                 // Set the process ID
        .setImportance(importance)          // Set the importance
        .setDefaultProcess(isDefaultProcess)    // Set whether this is the default process
        .build()                    // Build the ProcessInfo object

    /**
     * Gets a list of running processes for the current user.
     * 
     * This method queries the ActivityManager to get a list of all running processes
     * that belong to the current user's UID, and converts them to ProcessInfo objects.
     * It marks the process that matches the application's process name as the default process.
     * 
     * @param context The application context used to get the UID and process name
     * @return A list of ProcessInfo objects representing the running processes for the current user
     */
    fun getProcessesForUid(context: Context): List<Report.Session.Event.App.ProcessInfo> {
        // Only processes running under this app's UID are kept, so other apps' processes never
        // appear in the result.
        val currentUid = context.applicationInfo.uid
        // A process whose name equals this one is marked as the default process. Other processes
        // of the same UID are not.
        val defaultProcessName = context.applicationInfo.processName
        // The safe cast gives null instead of throwing if the service is missing or of another
        // type.
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // runningAppProcesses may be null. It is treated as empty, so the method returns an empty
        // list rather than failing.
        val appProcesses = activityManager?.runningAppProcesses ?: emptyList()

        return appProcesses
            .filterNotNull()
            .filter { it.uid == currentUid }
            .map { process ->
                Report.Session.Event.App.ProcessInfo.builder()
                    .setProcessName(process.processName)
                    .setPid(process.pid)
                    .setImportance(process.importance)
                    .setDefaultProcess(process.processName == defaultProcessName)
                    .build()
            }
    }

    /**
     * Gets information about the current process.
     * 
     * This method finds the ProcessInfo object for the current process by matching
     * the current process ID (PID) with the PIDs of the running processes.
     * If none matches, a ProcessInfo is built from the current process name and PID.
     * 
     * @param context The application context
     * @return A ProcessInfo object representing the current process
     */
    fun findCurrentProcess(context: Context): Report.Session.Event.App.ProcessInfo {
        val currentPid = Process.myPid()

        // If no listed process has this PID, including when the list is empty, the fallback has
        // importance 0 and is never marked default.
        return getProcessesForUid(context).firstOrNull { it.pid == currentPid }
                ?: buildProcessInfo(getCurrentProcessName(), currentPid)
    }

    /**
     * Gets the name of the current process.
     * 
     * This method returns the name of the current process, using different methods
     * depending on the Android version.
     * 
     * @return The name of the current process, or an empty string if it can't be determined
     */
    fun getCurrentProcessName(): String {
        return when {
            // On API 33+ the name comes straight from Process, with no null handling needed.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                // Use myProcessName() for Android 13 (API 33) and above
                Process.myProcessName()
            }

            // getProcessName() may return null. It is mapped to an empty string, as on API < 28,
            // so callers always get a non-null name.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                // Use Application.getProcessName() for Android 9 (API 28) to Android 12 (API 32)
                Application.getProcessName() ?: ""
            }

            else -> {
                // Not available for devices below API 28
                ""
            }
        }
    }
}
