package de.dw.mobile.classic.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that measures its height in a 16/9 format relative to its width
 * when a drawable with an intrinsic width is set.
 */
public class CinematicImageView extends AppCompatImageView {

    private static final float CINEMATIC_FORMAT = 16.0f / 9.0f;

    public CinematicImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            // Only the width comes from the spec; the height spec is ignored. Example: width 360
            // gives round(360/1.778)=203.
            final int width = MeasureSpec.getSize(widthMeasureSpec);
            if (drawable.getIntrinsicWidth() > 0) {
                setMeasuredDimension(width, Math.round(width / CINEMATIC_FORMAT));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
