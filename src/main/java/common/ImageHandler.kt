package common

import android.content.Context
import de.dw.mobile.classic.data.content.ImageSize

/** Picks which of an image's sizes to load when image optimisation is on. */
class ImageHandler(private val context: Context) {
    /** The largest size that fits the screen's width, else the smallest there is. */
    fun selectImageUrl(sizes: List<ImageSize>): String {
        val screenWidth = context.resources.displayMetrics.widthPixels
        return (sizes.filter { it.width <= screenWidth }.maxByOrNull { it.width } ?: sizes.minBy { it.width }).url
    }
}
