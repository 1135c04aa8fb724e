package de.dw.mobile.utils

import android.content.res.Resources
import de.dw.mobile.classic.data.content.ImageSize

/** Picks the image size to load from the sizes the API offers. */
object ImageSizeHelper {

    /** The narrowest size that still fills the screen's width, else the widest there is. */
    @JvmStatic
    fun getImageUrl(sizes: List<ImageSize>?): String? {
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        return (sizes?.filter { it.width >= screenWidth }?.minByOrNull { it.width } ?: sizes?.maxByOrNull { it.width })?.url
    }

    /** Tablets show images across wide panes: the widest size. */
    @JvmStatic
    fun getTabletImageUrl(sizes: List<ImageSize>?): String? = sizes?.maxByOrNull { it.width }?.url
}
