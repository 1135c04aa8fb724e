package app.queries

import de.dw.mobile.R

/** The font attribute of the app's font views (R.styleable.FontTextView), under the names its Java and Kotlin callers read. */
object FontTextViewAttrs {
    @JvmField val STYLEABLE_FONT_TEXT_VIEW: IntArray = R.styleable.FontTextView
    @JvmField val styleable: IntArray = R.styleable.FontTextView
    const val FONT_TEXT_VIEW_FONT = R.styleable.FontTextView_typeface
    const val fontStyle = R.styleable.FontTextView_typeface
}
