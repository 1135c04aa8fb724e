/*
 * Checked text view whose constructor reads a font index from the FontTextView styleable, applies
 * the matching typeface with subpixel text, and turns off font padding for the languages listed
 * below. Both steps are skipped in edit mode, where layout preview tools render the view, so
 * previews show the default font.
 */
package de.dw.mobile.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import de.dw.mobile.Styleable;

public class CheckedFontTextView extends BaseCheckedTextView
{
    public CheckedFontTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyFontFromAttributes(context, attrs);
    }

    private void applyFontFromAttributes(Context context, AttributeSet attrs)
    {
        if (!isInEditMode())
        {
            TypedArray a = context.obtainStyledAttributes(
                    attrs, Styleable.FontTextView);
            FontUtils.Font fontName = null;
            // A value of -1 means the attribute is absent; it and any value above 6 match no case,
            // so fontName stays null and the inherited typeface is kept.
            int fontNumber = a.getInt(0, -1);
            switch (fontNumber)
            {
                case 0:
                    fontName = FontUtils.Font.NOTOSANS_REGULAR;
                    // Subpixel text lets glyphs sit at fractional pixel positions for more even
                    // spacing.
                    getPaint().setSubpixelText(true);
                    break;
                case 1:
                    fontName = FontUtils.Font.NOTOSANS_BOLD;
                    getPaint().setSubpixelText(true);
                    break;
                case 2:
                    fontName = FontUtils.Font.DWANTIQUA_SEMIBOLD;
                    getPaint().setSubpixelText(true);
                    break;
                // Here index 3 maps to bold italic and index 6 to semibold italic, unlike the
                // mapping in FontTextView.
                case 3:
                    fontName = FontUtils.Font.DWANTIQUA_BOLD_ITALIC;
                    getPaint().setSubpixelText(true);
                    break;
                case 4:
                    fontName = FontUtils.Font.DWANTIQUA_PLAIN;
                    getPaint().setSubpixelText(true);
                    break;
                case 5:
                    fontName = FontUtils.Font.DWANTIQUA_PLAIN_ITALIC;
                    getPaint().setSubpixelText(true);
                    break;
                case 6:
                    fontName = FontUtils.Font.DWANTIQUA_SEMIBOLD_ITALIC;
                    getPaint().setSubpixelText(true);
                    break;
            }
            a.recycle();

            if (fontName != null)
            {
                setFont(fontName);
            }

            // for arabic, pashto, persian, urdu and dari, set includeFontPadding to false
            FontUtils.Language locale = FontUtils.Companion.getLanguage();
            // The five listed languages set the flag and fall through into default, which is the
            // only place it is read; every other language reaches default with it false, so font
            // padding stays unchanged.
            boolean arabicLocale = false;
            switch (locale) {
                case ARABIC:
                case PASHTO:
                case PERSIAN:
                case URDU:
                case DARI:
                    arabicLocale = true;
                default:
                    if (arabicLocale)
                        setIncludeFontPadding(false);
                    break;
            }
        }
    }

    /**
     * Public so callers can switch fonts later; the typeface comes from FontUtils.getTypeface for
     * this view's context.
     */
    public void setFont(FontUtils.Font font)
    {
        if (!isInEditMode())
        {
            Typeface tf = FontUtils.getTypeface(getContext(), font);
            setTypeface(tf);
        }
    }
}
