package attributes

import de.dw.mobile.R

/** The font attribute of the classic font view (R.styleable.FontTextView). */
object FontStyleable {
    @JvmField val FontTextView: IntArray = R.styleable.FontTextView
    const val FontTextView_typeface = R.styleable.FontTextView_typeface
}
