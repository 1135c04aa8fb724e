package consent.cmp

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.preference.PreferenceManager

import app.logging.AppLogger

/**
 * The MigrationManager class is responsible for managing the migration of CMP-related
 * SharedPreferences keys and values between versions when required.
 *
 * @property context The Android application context used to access the application's preferences.
 */
class MigrationManager(private val context: Context) {

    /**
     * Everything is read from and written to the same SharedPreferences the caller passes in; old
     * and new keys share one file.
     */
    companion object {
        private const val TAG = "CmpMigrationManager"
    }

    /**
     * Migrates a stored value to a new key as a Boolean, converting String values.
     *
     * @param sharedPreferences The SharedPreferences instance to operate on.
     * @param oldKey The key used by older versions of the app.
     * @param newKey The new key to migrate the value to.
     */
    fun migrateAsBoolean(sharedPreferences: SharedPreferences, oldKey: String, newKey: String) {
        try {
            // Reading through `all` returns the raw stored object whatever its type, so a Boolean
            // stored under a key expected to hold a String cannot cause a ClassCastException here.
            val storedValue = sharedPreferences.all[oldKey]

            // An absent key writes nothing and removes nothing.
            if (storedValue == null) return

            when (storedValue) {
                is String -> {
                    // toBoolean is true only for "true" in any letter case; "1", "yes" or "" all
                    // become false.
                    val booleanValue = storedValue.toBoolean()
                    sharedPreferences.edit().putBoolean(newKey, booleanValue).apply()
                    Log.v(TAG, "Migrated $oldKey as String to $newKey with value: $booleanValue")
                }
                is Boolean -> {
                    sharedPreferences.edit().putBoolean(newKey, storedValue).apply()
                    Log.v(TAG, "Migrated $oldKey as Boolean to $newKey with value: $storedValue")
                }
                else -> {
                    // The old key is still removed after this branch, so a value of another type
                    // is dropped rather than kept.
                    Log.v(TAG, "Skipping $oldKey: Unexpected type ${storedValue::class.java}")
                }
            }

            // Remove old key
            sharedPreferences.edit().remove(oldKey).apply()

        } catch (e: Exception) {
            Log.e(TAG, "Failed to migrate $oldKey: ${e.localizedMessage}")
        }
    }

    /**
     * Migrates a stored String value to a new key; values of other types are skipped.
     *
     * @param sharedPreferences The SharedPreferences instance to operate on.
     * @param oldKey The key used by older versions of the app.
     * @param newKey The new key to migrate the value to.
     */
    fun migrateAsString(sharedPreferences: SharedPreferences, oldKey: String, newKey: String) {
        try {
            val storedValue = sharedPreferences.all[oldKey]

            if (storedValue == null) return

            when (storedValue) {
                is String -> {
                    // The new value is written before the old key is removed; each edit is applied
                    // on its own.
                    sharedPreferences.edit().putString(newKey, storedValue).apply()
                    sharedPreferences.edit().remove(oldKey).apply()
                    Log.v(TAG, "Migrated $oldKey to $newKey")
                }
                else -> {
                    // Unlike migrateAsBoolean, the old key is left in place when its type does not
                    // match.
                    Log.v(TAG, "Skipping $oldKey: Expected String but found ${storedValue::class.java}")
                }
            }

        } catch (e: Exception) {
            Log.e(TAG, "Failed to migrate $oldKey: ${e.localizedMessage}")
        }
    }

    /**
     * Executes migration tasks, handling keys and deprecated values.
     *
     * @param sharedPreferences The SharedPreferences instance to perform migrations on.
     */
    fun runMigrations(sharedPreferences: SharedPreferences) {

        Log.w(TAG, "Remove deprecated keys")
        val deprecatedKeys = arrayOf(
            "CMP_IS_PRESENT",
            "IABConsent_CMPAccepted"
        )
        // Removals of deprecated keys are staged on this editor and applied only at the end. The
        // migrate calls below use their own editors and catch their own exceptions.
        val editor = sharedPreferences.edit()

        try {
            // Remove deprecated keys
            deprecatedKeys.forEach { editor.remove(it) }

            // Migrate values to new keys

            migrateAsString(sharedPreferences, "CMConsent_ConsentString", "CMP_ConsentString")
            migrateAsString(sharedPreferences, "CMP_CONSENT_ID", "CMP_UserConsent")
            migrateAsString(sharedPreferences, "IABConsent_CMPRequest", "CMP_ConsentLastUpdated")
            migrateAsString(sharedPreferences, "CMP_METALIST", "CMP_MetaKeys")
            migrateAsString(sharedPreferences, "CMP_CHECKAPI_LASTUPDATE", "CMP_ConsentDryCheckLastUpdated")
            migrateAsBoolean(sharedPreferences, "CMP_CHECKAPI_RESPONSE", "CMP_ConsentDryCheckStatus")


            // Apply changes
            editor.apply()
        } catch (e: Exception) {
            Log.e(TAG, "Error during migration: ${e.localizedMessage}")
        }

        Log.w(TAG, "Migration completed.")
    }

    /**
     * Entry point to detect if migrations are required and trigger them.
     */
    fun migrateIfNeeded() {

        // Keep this literal equal to currentVersion.
        AppLogger.logInfo(TAG, "Cmp SDK Version - 2.5.2")

        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val previousVersion = preferences.getString("CMP_PreviousVersion", null)
        val currentVersion = "2.5.2"

        // Any stored version that differs, lower or higher, triggers migrations, as does a first
        // run with no stored version.
        if (previousVersion == null || previousVersion != currentVersion) {
            try {
                runMigrations(preferences)
                // runMigrations catches its own errors, so the version is stored even when a step
                // failed and was only logged. The migrations then won't run again until the
                // version changes.
                preferences.edit().putString("CMP_PreviousVersion", currentVersion).apply()
            } catch (e: Exception) {
                Log.e(TAG, "Migration failed: ${e.localizedMessage}")
            }
        }
    }
}
