/*
 * Hands a URL to a sharing mechanism started from the given activity.
 */
package app.drawer

import android.app.Activity

interface UrlSharer {
    fun shareUrl(activity: Activity, url: String)
}
