/*
 * Applies a typeface to a TextView from an integer attribute in its XML, and removes font padding
 * for a fixed set of scripts reported by FontLoader. All of this runs once, from the inflation
 * constructor through applyFontAttributes. setFont can also be called later to swap the typeface.
 */
package de.dw.mobile.road.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.queries.FontTextViewAttrs;

public class FontTextView extends AppCompatTextView {

    /**
     * This is the only constructor, so the font is applied whenever the view is inflated from a
     * layout.
     */
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        applyFontAttributes(context, attrs);
    }

    public final void applyFontAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, FontTextViewAttrs.STYLEABLE_FONT_TEXT_VIEW);
        final FontLoader.FontFace font;

        // Values 0 to 7 pick a face and turn on subpixel text. A missing attribute yields -1, and
        // any value outside 0 to 7 leaves font null, so the inherited typeface stays and subpixel
        // text is untouched. For example, 2 gives DWPANGEA_SEMIBOLD with subpixel text on.
        switch (typedArray.getInt(FontTextViewAttrs.FONT_TEXT_VIEW_FONT, -1)) {
            case 0:
                font = FontLoader.FontFace.DWPANGEA;
                getPaint().setSubpixelText(true);
                break;
            case 1:
                font = FontLoader.FontFace.DWPANGEA_BOLD;
                getPaint().setSubpixelText(true);
                break;
            case 2:
                font = FontLoader.FontFace.DWPANGEA_SEMIBOLD;
                getPaint().setSubpixelText(true);
                break;
            case 3:
                font = FontLoader.FontFace.DWPANGEA_BOLD_ITALIC;
                getPaint().setSubpixelText(true);
                break;
            case 4:
                font = FontLoader.FontFace.DWPANGEA_ITALIC;
                getPaint().setSubpixelText(true);
                break;
            case 5:
                font = FontLoader.FontFace.DWPANGEA_MEDIUM;
                getPaint().setSubpixelText(true);
                break;
            case 6:
                font = FontLoader.FontFace.DWPANGEA_SEMIBOLD_ITALIC;
                getPaint().setSubpixelText(true);
                break;
            case 7:
                font = FontLoader.FontFace.ROBOTO;
                getPaint().setSubpixelText(true);
                break;
            default:
                font = null;
        }

        // Recycled right after the single read, since nothing later in the method uses the
        // TypedArray.
        typedArray.recycle();

        if (font != null) {
            setFont(font);
        }

        // Runs whether or not a face was set above. Listed scripts lose the top and bottom font
        // padding; every other script keeps the default.
        switch (FontLoader.Companion.detectScript()) {
            case ARABIC:
            case PASHTO:
            case PERSIAN:
            case URDU:
            case DARI:
            case CHINESE:
                // Removes the built-in font padding at top and bottom for these scripts.
                setIncludeFontPadding(false);
                break;
            default:
                break;
        }
    }

    /**
     * The typeface is loaded through FontLoader with this view's own context.
     */
    public void setFont(FontLoader.FontFace fontFace) {
        setTypeface(FontLoader.loadTypeface(getContext(), fontFace));
    }
}
