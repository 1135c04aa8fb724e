/*
 * Applies a given Typeface to text both when it is measured and when it is drawn, so measured
 * widths match the drawn glyphs. Bold or italic that the paint's previous typeface had, but the
 * new one lacks, is simulated with fake bold and a skew.
 */
package de.dw.mobile.classic.style;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * The same as android.text.style.TypefaceSpan, but lets you specify a custom typeface
 */
public class CustomTypefaceSpan extends TypefaceSpan {

    private final Typeface typeface;

    /**
     * Constructs span with font family name and custom typeface
     */
    public CustomTypefaceSpan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyTypeface(paint, typeface);
    }

    private static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;

        Typeface old = paint.getTypeface();
        // A paint without a typeface counts as style 0, so nothing gets faked.
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // These are the style bits the old face had and the new one lacks. An old BOLD_ITALIC (3)
        // over a plain face (0) gives 3, so both fake bold and the -0.25 skew are applied.
        int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }

}
