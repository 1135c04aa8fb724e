package config

import android.content.Context
import android.net.Uri
import de.dw.mobile.classic.data.config.EpgChannel
import de.dw.mobile.classic.data.reference.ReferenceType
import de.dw.mobile.classic.data.teaser.TeaserType
import java.net.URL
import java.text.DateFormat
import java.util.Date
import org.koin.java.KoinJavaComponent
import prefs.Preferences
import remote.classicApiUrl

/** Records whether the access proxy runs, in the preferences that AppPreferences.getDwAccessProxy reads. */
object ActivityTracker {
    private fun prefs(context: Context) =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun setProxyActive(context: Context, active: Boolean) {
        prefs(context).edit().putBoolean("dw_access_proxy", active).apply()
    }

    /** The user's tracking choice (on unless switched off). */
    @JvmStatic
    fun isTrackingEnabled(context: Context): Boolean = prefs(context).getBoolean("tracking_enabled", true)

    @JvmStatic
    fun setTrackingEnabled(context: Context, enabled: Boolean) {
        prefs(context).edit().putBoolean("tracking_enabled", enabled).apply()
    }

    /** Forgets the user's tracking choice. */
    @JvmStatic
    fun resetTracking(context: Context) {
        prefs(context).edit().remove("tracking_enabled").apply()
    }

    /** A teaser's date as the list rows show it (the locale's medium date). */
    @JvmStatic
    fun formatDate(date: Date): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(date)

    /** The id of an API address: its last path segment, e.g. 9097 for .../lists/9097. */
    @JvmStatic
    fun parseID(url: URL): String = url.path.trimEnd('/').substringAfterLast('/')

    /** The API address of a site article link (its last path segment a-<id>), null for other links. */
    @JvmStatic
    fun getArticleUrl(uri: Uri): String? = Regex("a-([0-9]+)").matchEntire(uri.lastPathSegment ?: "")
        ?.let { classicApiUrl(KoinJavaComponent.get(Context::class.java)) + "articles/" + it.groupValues[1] }

    /** The reference a bookmarked teaser opens: a video for video teasers, else an article. */
    @JvmStatic
    fun referenceTypeOf(type: TeaserType): ReferenceType =
        if (type == TeaserType.VIDEOBANNERTEASER) ReferenceType.VIDEOREF else ReferenceType.ARTICLEREF

    /** The TV channel with this id among those of the classic configuration, null if none has it. */
    @JvmStatic
    fun findChannel(channelId: Int?): EpgChannel? =
        KoinJavaComponent.get<Preferences>(Preferences::class.java).epgChannels.orEmpty().find { it.id == channelId }
}
