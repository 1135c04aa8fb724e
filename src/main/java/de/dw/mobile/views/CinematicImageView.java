/*
 * Image view that, once its drawable reports a positive intrinsic width, measures itself at the
 * width it is offered and a 16:9 height, ignoring the height spec. With no drawable, or no
 * intrinsic width, it measures as its parent class does.
 */
package de.dw.mobile.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.o_2;

public class CinematicImageView extends o_2
{
    public CinematicImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        Drawable d = getDrawable();
        if (d != null)
        {
            int width = MeasureSpec.getSize(widthMeasureSpec);

            // use a fixed 16:9 height once the drawable has an intrinsic width
            if (d.getIntrinsicWidth() > 0)
            {
                // An offered width of 1920 gives a height of 1080.
                int height = Math.round(width / 1.7777778f);
                setMeasuredDimension(width, height);
            } else
                {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
        } else
            {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
    }
}
