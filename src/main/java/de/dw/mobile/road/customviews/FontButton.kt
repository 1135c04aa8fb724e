/*
 * Button that picks its typeface from a styled attribute in the constructor and, once attached,
 * sets its left and right padding from its text size.
 */
package de.dw.mobile.road.customviews

import android.content.Context
import android.util.AttributeSet
import de.dw.mobile.road.views.FontLoader
import de.dw.mobile.road.views.FontLoader.FontFace
import app.queries.FontTextViewAttrs
import androidx.appcompat.widget.AppCompatButton

class FontButton(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {

    init {
        applyTypefaceAttributes(context, attrs)
    }

    fun updatePaddingFromTextSize() {
        // textSize is in pixels, so 14sp at density 2 gives 28 pixels on each side; top and bottom
        // padding are kept. This runs only on attach unless called again after the text size
        // changes.
        val paddingSize = textSize.toInt()
        setPadding(paddingSize, paddingTop, paddingSize, paddingBottom)
    }

    fun applyTypefaceAttributes(context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, FontTextViewAttrs.styleable)
        val style = a.getInt(FontTextViewAttrs.fontStyle, -1)
        // Styles 0 to 7 map to fonts. A missing attribute gives -1, and it or any other value
        // passes null, which leaves the default typeface.
        val typeface = when (style) {
            0 -> FontLoader.load(context, FontFace.DWPANGEA)
            1 -> FontLoader.load(context, FontFace.DWPANGEA_BOLD)
            2 -> FontLoader.load(context, FontFace.DWPANGEA_SEMIBOLD)
            3 -> FontLoader.load(context, FontFace.DWPANGEA_BOLD_ITALIC)
            4 -> FontLoader.load(context, FontFace.DWPANGEA_ITALIC)
            5 -> FontLoader.load(context, FontFace.DWPANGEA_MEDIUM)
            6 -> FontLoader.load(context, FontFace.DWPANGEA_SEMIBOLD_ITALIC)
            7 -> FontLoader.load(context, FontFace.ROBOTO)
            else -> null
        }
        a.recycle()
        setTypeface(typeface)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        updatePaddingFromTextSize()
    }
}
