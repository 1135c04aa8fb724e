/*
 * Text view that applies one of eight FontManager fonts, selected by an integer typeface attribute
 * in layout XML, then removes extra font padding for some configured languages. Both constructors
 * call the superclass and then applyFontAttributes, which reads and recycles the styled attributes
 * before calling setFont. Unlike the checkable variant in this package, it does no edit-mode
 * check, and its padding rule also covers Chinese.
 */
package de.dw.mobile.shared.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import attributes.FontStyleable;

import ui.FontManager;

public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttributes(context, attrs);
    }

    /**
     * EllipsizingFontTextView builds on this constructor, passing a default style of 0.
     */
    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontAttributes(context, attrs);
    }

    private void applyFontAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                FontStyleable.FontTextView);
        // A missing attribute yields -1, which, like any value above 7, matches no case below, so
        // the typeface stays as the superclass set it.
        int typeFaceEnum = typedArray.getInt(FontStyleable.FontTextView_typeface, -1);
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
            case 5:
                typeFace = FontManager.Font.DWPANGEA_MEDIUM;
                getPaint().setSubpixelText(true);
                break;
            case 6:
                typeFace = FontManager.Font.DWPANGEA_SEMIBOLD_ITALIC;
                getPaint().setSubpixelText(true);
                break;
            case 7:
                typeFace = FontManager.Font.ROBOTO;
                getPaint().setSubpixelText(true);
                break;
        }

        typedArray.recycle();

        if (typeFace != null) {
            setFont(typeFace);
        }

        FontManager.Language detectedScript = FontManager.config.getLanguage();
        // Languages not listed keep whatever includeFontPadding value the view already has.
        switch (detectedScript) {
            // These languages are displayed without extra font padding
            case ARABIC:
            case PASHTO:
            case PERSIAN:
            case URDU:
            case DARI:
            case CHINESE:
                setIncludeFontPadding(false);
                break;
        }
    }

    /**
     * Public so callers can change the font after inflation; each call asks FontManager for the
     * typeface using this view's context.
     */
    public void setFont(FontManager.Font typeFace) {
        setTypeface(FontManager.getTypeface(getContext(), typeFace));
    }
}
