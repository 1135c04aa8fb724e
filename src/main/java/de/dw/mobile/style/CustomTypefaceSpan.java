/*
 * Span that draws and measures text with a fixed Typeface, faking any bold or italic that the
 * paint's previous typeface had but the new one lacks.
 */
package de.dw.mobile.style;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan
{

    private final Typeface typeface;

    public CustomTypefaceSpan(String family, Typeface type)
    {
        super(family);
        typeface = type;
    }

    private static void applyTypefaceStyle(Paint paint, Typeface tf)
    {
        final Typeface oldTf = paint.getTypeface();
        final int oldStyle = oldTf == null ? 0 : oldTf.getStyle();
        // These are the styles the old typeface had that tf lacks: an old BOLD_ITALIC with a plain
        // tf keeps both bits, so fake bold and a negative skew that slants glyphs like italics are
        // applied.
        final int fake = oldStyle & ~tf.getStyle();
        if ((fake & Typeface.BOLD) != 0) paint.setFakeBoldText(true);
        if ((fake & Typeface.ITALIC) != 0) paint.setTextSkewX(-0.25f);
        paint.setTypeface(tf);
    }

    @Override public void updateDrawState(TextPaint ds)
    {
        applyTypefaceStyle(ds, typeface);
    }

    /**
     * Measuring applies the same changes as drawing, so measured widths match the drawn text.
     */
    @Override public void updateMeasureState(TextPaint paint)
    {
        applyTypefaceStyle(paint, typeface);
    }

}
