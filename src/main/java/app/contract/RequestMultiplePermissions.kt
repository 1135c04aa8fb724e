/*
 * Asks for several runtime permissions. An immediate all-true map is returned when every one is
 * already held; otherwise a request Intent is built and its returned extras become a
 * name-to-granted map.
 */
package app.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class RequestMultiplePermissions : ActivityResultContract<Array<String>, Map<String, Boolean>>() {

    override fun getSynchronousResult(
        context: Context,
        input: Array<String>
    ): Result<Map<String, Boolean>>? {
        // An empty request gives an empty map at once, with nothing checked.
        if (input.isEmpty()) return Result(emptyMap())
        return when {
            // One missing grant is enough to give null, e.g. CAMERA granted but LOCATION denied
            // gives null rather than a partial map.
            input.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED } ->
                Result(input.associateWith { true })

            else -> null
        }
    }

    override fun createIntent(context: Context, input: Array<String>): Intent =
        createIntent(input)

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A non-OK code or a missing Intent reports no permissions at all, not all denied.
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        if (intent == null) return emptyMap()

        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")

        return if (grantResults != null && permissions != null) {
            // Names pair with grant codes by index, and zip stops at the shorter array, so
            // unmatched entries are dropped.
            permissions.zip(grantResults.map { it == PackageManager.PERMISSION_GRANTED }).toMap()
        } else {
            emptyMap()
        }
    }

    companion object {
        /**
         * The names go in the same extra key that parseResult reads back.
         */
        fun createIntent(input: Array<String>): Intent =
            Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }
}
