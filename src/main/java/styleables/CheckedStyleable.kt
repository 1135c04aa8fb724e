package styleables

import de.dw.mobile.R

/** The font attribute of the checkable font view (R.styleable.FontTextView). */
object CheckedStyleable {
    @JvmField val FontTextView: IntArray = R.styleable.FontTextView
    const val FontTextView_typeface = R.styleable.FontTextView_typeface
}
