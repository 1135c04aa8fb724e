package common

import android.content.Context
import android.util.TypedValue

/** Display conversions (MainFragment reads it as common.DisplayUtils and as utils.DpUtils). */
object DisplayUtils {
    /** Density-independent pixels to pixels, e.g. 56 dp at density 3 is 168 px. */
    fun dpToPx(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)
}
