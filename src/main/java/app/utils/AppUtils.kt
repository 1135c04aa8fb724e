/*
 * Small helpers for window styling, date formatting and package lookups. The status bar helpers
 * read the current night mode through isDarkMode.
 */
package app.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.graphics.Color
import android.os.Build
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.base.BaseActivity
import app.queries.ColorResources
import app.queries.IconResources
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@Suppress("unused")
object AppUtils {
    fun buildMobileUrl(namedUrl: String?) = URL("https://www.news.example$namedUrl?mobileApp=true")

    fun setBackground(activity: Activity, @DrawableRes backgroundDrawable: Int = IconResources.defaultBackground) {
        val background = activity.getDrawable(backgroundDrawable)
        // The flag must be set for the status bar color to be drawn; the transparent color lets
        // the window background show behind the bar.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = Color.TRANSPARENT
        activity.window.setBackgroundDrawable(background)
    }

    fun applyStatusBarColor(activity: Activity, context: Context) {
        // The color is resolved first, but it is applied only when the activity is a BaseActivity;
        // other activities keep their color.
        val statusColor = ContextCompat.getColor(context, ColorResources.statusBarColor)
        with(activity as? BaseActivity) {
            this?.window?.statusBarColor = statusColor
        }
    }

    fun setLightStatusBar(activity: Activity, context: Context) {
        // From R on, the controller comes from WindowCompat; from M to Q one is built directly;
        // below M nothing changes. Icons are dark only when not in dark mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.window.apply {
                WindowCompat.getInsetsController(this, decorView).isAppearanceLightStatusBars = !isDarkMode(context)
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.window.let {
                WindowInsetsControllerCompat(it, it.decorView).isAppearanceLightStatusBars = !isDarkMode(context)
            }
        }
    }

    fun formatDate(originalDate: String): String {
        // The input is read as UTC with literal T and Z and three-digit milliseconds, then written
        // as day/month/year in the default time zone, so a late UTC time can move to the next or
        // previous day.
        val originalFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        originalFormat.timeZone = TimeZone.getTimeZone("UTC")

        return try {
            val date = originalFormat.parse(originalDate)
            val targetFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            targetFormat.format(date!!)
        } catch (e: Exception) {
            // On any parse failure the original text is returned unchanged.
            e.printStackTrace()
            originalDate
        }
    }

    fun getAppVersionName(context: Context): String =
        try {
            // A missing package gives an empty string, while a null versionName becomes the text
            // "null" through toString.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }.toString()

    fun isDarkMode(context: Context): Boolean =
        when (context.resources.configuration.uiMode and UI_MODE_NIGHT_MASK) {
            UI_MODE_NIGHT_YES -> true
            UI_MODE_NIGHT_NO -> false
            else -> null
        } == true

    fun isPlayStoreInstalled(context: Context) =
        try {
            // True only if the package lookup succeeds; a not-found package gives false.
            context.packageManager.getPackageInfo("com.android.vending", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

}
