/*
 * Checkable text view that applies a font chosen by an integer typeface attribute in layout XML
 * and adjusts font padding for the configured language. The constructor lets the superclass read
 * its own attributes first, then applyFontAttributes maps the attribute to a FontManager font and
 * applies it through setFont. All of this is skipped in edit mode, so layout previews keep the
 * default typeface and padding.
 */
package de.dw.mobile.shared.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import ui.FontManager;

import styleables.CheckedStyleable;

public class CheckedFontTextView extends AppCompatCheckedTextView {
    public CheckedFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttributes(context, attrs);
    }

    /**
     * Reads the attribute once and recycles the TypedArray before setting the font, whatever value
     * was found.
     */
    private void applyFontAttributes(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    CheckedStyleable.FontTextView);
            // -1 is the default when the attribute is absent; it and any value outside 0 to 4
            // match no case, leaving both the typeface and the subpixel setting unchanged.
            int typeFaceEnum = typedArray.getInt(CheckedStyleable.FontTextView_typeface, -1);
            FontManager.Font typeFace = null;

            switch (typeFaceEnum) {
                case 0:
                    typeFace = FontManager.Font.DWPANGEA;
                    getPaint().setSubpixelText(true);
                    break;
                case 1:
                    typeFace = FontManager.Font.DWPANGEA_BOLD;
                    getPaint().setSubpixelText(true);
                    break;
                case 2:
                    typeFace = FontManager.Font.DWPANGEA_SEMIBOLD;
                    getPaint().setSubpixelText(true);
                    break;
                case 3:
                    typeFace = FontManager.Font.DWPANGEA_BOLD_ITALIC;
                    getPaint().setSubpixelText(true);
                    break;
                case 4:
                    typeFace = FontManager.Font.DWPANGEA_ITALIC;
                    getPaint().setSubpixelText(true);
                    break;
            }

            typedArray.recycle();

            if (typeFace != null) {
                setFont(typeFace);
            }

            // Runs whether or not a font was set, so a view with no typeface attribute in an Urdu
            // configuration still loses its extra padding.
            FontManager.Language detectedScript = FontManager.config.getLanguage();
            switch (detectedScript) {
                // These languages are displayed without extra font padding
                case ARABIC:
                case PASHTO:
                case PERSIAN:
                case URDU:
                case DARI:
                    setIncludeFontPadding(false);
                    break;
            }
        }
    }

    /**
     * Also guarded by edit mode, so calls from code during previews leave the typeface alone.
     */
    public void setFont(FontManager.Font typeFace) {
        if (!isInEditMode()) {
            setTypeface(FontManager.getTypeface(getContext(), typeFace));
        }
    }
}
