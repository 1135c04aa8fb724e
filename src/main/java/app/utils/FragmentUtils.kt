/*
 * Helpers for fragments, theme attributes and night mode.
 */
package app.utils

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.AttrRes
import androidx.fragment.app.FragmentManager
import main.MainFragment

fun FragmentManager.withFragment(block: MainFragment.() -> Unit) {
    // The fragment is looked up by the class simple name as its tag; the block runs only if it
    // exists, is added and really is a MainFragment.
    findFragmentByTag(MainFragment::class.simpleName).let { mainFragment ->
        if (mainFragment == null || !mainFragment.isAdded) return
        (mainFragment as? MainFragment)?.apply(block)
    }
}

fun Context.getDimensionFromAttr(@AttrRes attr: Int): Int {
    val typedValue = obtainStyledAttributes(intArrayOf(attr))
    val dimensionPixelSize = typedValue.getDimensionPixelSize(0, 0)
    // Recycling must follow the read; a missing attribute gives 0.
    typedValue.recycle()
    return dimensionPixelSize
}

/**
 * An undefined night mode counts as false.
 */
fun Context.isNightMode(): Boolean =
    when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_YES -> true
        Configuration.UI_MODE_NIGHT_NO -> false
        else -> null
    } == true
