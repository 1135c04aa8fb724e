/*
 * Shares a URL as plain text through the system share chooser, whose title comes from the
 * shareTitle string resource.
 */
package app.drawer

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.queries.StringResources

class IntentUrlSharer: UrlSharer {
    override fun shareUrl(activity: Activity, url: String) {
        activity.startActivity(
            Intent.createChooser(
                createShareIntent(url),
                activity.getString(StringResources.shareTitle)
            )
        )
    }

    private fun createShareIntent(url: String): Intent {
        return Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
        }.also { intent ->
            if (!TextUtils.isEmpty(url)) {
                intent.putExtra(Intent.EXTRA_TEXT, url)
            }
        }
    }
}
