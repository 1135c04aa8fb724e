/*
 * Reads optional sessions settings from the app's manifest meta-data. Each getter returns null
 * when its key is absent, so callers can tell an unset value from a set one.
 */
package sessions

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A [SessionsSettings] that uses values from the application's manifest metadata.
 *
 * @param context is the context to get manifest values from
 */
internal class SessionsConfig(context: Context): SessionsSettings {
  /**
   * Read once at construction. If the meta-data bundle is missing it becomes Bundle.EMPTY, so each
   * getter sees an absent key instead of null.
   */
  private val metaData = context.packageManager.getApplicationInfo(
    context.packageName,
    PackageManager.GET_META_DATA
  ).metaData ?: Bundle.EMPTY

  override val isEnabled: Boolean?
    get() = if (metaData.containsKey("firebase_sessions_enabled")) {
      metaData.getBoolean("firebase_sessions_enabled")
    } else null

  override val restartTimeout: Duration?
    get() = if (metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
      // The value is whole seconds, so 1800 becomes a 30-minute Duration.
      metaData.getInt("firebase_sessions_sessions_restart_timeout").toDuration(DurationUnit.SECONDS)
    } else null

  override val samplingRate: Double?
    get() = if (metaData.containsKey("firebase_sessions_sampling_rate")) {
      metaData.getDouble("firebase_sessions_sampling_rate")
    } else null

  companion object
}
