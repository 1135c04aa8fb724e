/*
 * Text view whose constructors read a font index from the FontTextView styleable, apply the
 * matching typeface with subpixel text, and turn off font padding for the languages listed below.
 * Both steps are skipped in edit mode, so layout preview tools show the default font.
 */
package de.dw.mobile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import de.dw.mobile.Styleable;

public class FontTextView extends BaseTextView {
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontFromAttributes(context, attrs);
    }

    private void applyFontFromAttributes(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs, Styleable.FontTextView);
            FontUtils.Font fontName = null;
            // A value of -1 means the attribute is absent; it and any value above 7 match no case,
            // so fontName stays null and the inherited typeface is kept.
            int fontNumber = a.getInt(0, -1);
            switch (fontNumber) {
                case 0:
                    fontName = FontUtils.Font.NOTOSANS_REGULAR;
                    // Subpixel text lets glyphs sit at fractional pixel positions for more even
                    // spacing.
                    this.getPaint().setSubpixelText(true);
                    break;
                case 1:
                    fontName = FontUtils.Font.NOTOSANS_BOLD;
                    this.getPaint().setSubpixelText(true);
                    break;
                case 2:
                    fontName = FontUtils.Font.DWANTIQUA_SEMIBOLD;
                    this.getPaint().setSubpixelText(true);
                    break;
                case 3:
                    fontName = FontUtils.Font.DWANTIQUA_SEMIBOLD_ITALIC;
                    this.getPaint().setSubpixelText(true);
                    break;
                case 4:
                    fontName = FontUtils.Font.DWANTIQUA_PLAIN;
                    this.getPaint().setSubpixelText(true);
                    break;
                case 5:
                    fontName = FontUtils.Font.DWANTIQUA_PLAIN_ITALIC;
                    this.getPaint().setSubpixelText(true);
                    break;
                case 6:
                    fontName = FontUtils.Font.DWANTIQUA_SEMIBOLD_GLOBAL;
                    this.getPaint().setSubpixelText(true);
                    break;
                case 7:
                    fontName = FontUtils.Font.NOTOSANS_BOLD_GLOBAL;
                    this.getPaint().setSubpixelText(true);
                    break;
            }
            a.recycle();

            if (fontName != null) {
                setFont(fontName);
            }

            // for arabic, pashto, persian, urdu, dari and chinese, set includeFontPadding to false
            FontUtils.Language locale = FontUtils.Companion.getLanguage();
            // Each listed language, Chinese included, sets the flag and falls through to default,
            // the only place it is read; every other language leaves font padding unchanged.
            boolean arabicLocale = false;
            switch (locale) {
                case ARABIC:
                case PASHTO:
                case PERSIAN:
                case URDU:
                case DARI:
                case CHINESE:
                    arabicLocale = true;
                default:
                    if (arabicLocale)
                        setIncludeFontPadding(false);
                break;
            }
        }
    }

    /**
     * Can also be called later to switch fonts, and does nothing in edit mode.
     */
    public void setFont(FontUtils.Font font) {
        if (!isInEditMode()) {
            Typeface tf = FontUtils.getTypeface(this.getContext(), font);
            setTypeface(tf);
        }
    }

    /**
     * Runs the same font setup as the two-argument constructor and passes the default style
     * attribute on to the parent.
     */
    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFontFromAttributes(context, attrs);
    }
}
