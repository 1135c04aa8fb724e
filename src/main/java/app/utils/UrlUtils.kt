/*
 * String and Context helpers for links and ids, link opening with fallbacks, and app restart.
 */
package app.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri

/**
 * The template yields the literal text "_${formatId}", so "img_${formatId}" becomes "img_1"; empty
 * input stays empty.
 */
fun String.normalizeId(): String = if (isNotEmpty()) replace("_${"$"}{formatId}", "_1") else ""

fun Context.openCustomTab(
    url: String,
    customize: (CustomTabsIntent.Builder.() -> Unit)? = null
) {
    try {
        val builder =
            CustomTabsIntent.Builder()
                .setShowTitle(true)

        customize?.invoke(builder)

        val customTabsIntent = builder.build()
        // NEW_TASK lets this launch from a non-activity context.
        customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        customTabsIntent.launchUrl(this, url.toUri())
    } catch (_: ActivityNotFoundException) {
        // Without a custom-tab handler, a plain view Intent is tried; if that also fails, nothing
        // happens.
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    url.toUri()
                ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (_: ActivityNotFoundException) {
            // No app can view this link.
        }
    }
}

/**
 * The first slash-letters-hyphen-digits match is used, e.g. "/news/story-123" gives 123; no match
 * or a number too big for Int gives 0.
 */
fun String.parseTrailingId(): Int =
    Regex("/[a-zA-Z]+-([0-9]+)")
        .find(this)
        ?.groups
        ?.get(1)
        ?.value
        ?.toIntOrNull()
        ?: 0

/**
 * True when the last path segment contains a lowercase "a"; a missing segment becomes "null",
 * which gives false.
 */
fun String.hasLetterSegment(): Boolean = Regex("a").find(Uri.parse(this).lastPathSegment.toString())?.value.orEmpty().isNotEmpty()


fun String.isNewsPath(): Boolean {
    val segment = Uri.parse(this).lastPathSegment.orEmpty()
    // Any "svideo-" in the last segment rules it out; otherwise a substring test means "news-5"
    // matches through "s-".
    return !Regex("svideo-").containsMatchIn(segment) &&
            Regex("s-|t-|channel-|headlines-").containsMatchIn(segment)
}

@Suppress("DEPRECATION")
fun Context.restartApp() {
    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
    val intent = Intent.makeRestartActivityTask(launchIntent?.component)
    val options = Bundle()

    options.putInt(
        "android.activity.splashScreenStyle",
        1
    )

    // The restart Intent clears the task, then the process exits so that the new start is fresh.
    startActivity(intent, options)
    Runtime.getRuntime().exit(0)
}
