/*
 * Keeps a RelativeLayout at a width-to-height ratio read from XML attributes. The constructor
 * computes the ratio once, and onMeasure turns the parent's size limits into exact width and
 * height specs matching that ratio before normal RelativeLayout measuring runs.
 */
package de.dw.mobile.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import de.dw.mobile.Styleable;

public class FixedAspectRatioRelativeLayout extends RelativeLayout
{
    private float aspectRatio;

    public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs)
    {
        TypedArray a = context.obtainStyledAttributes(
                attrs, Styleable.FixedAspectRatioRelativeLayout);
        // Index 1 of the styleable holds the horizontal part and index 0 the vertical part, so
        // with neither set the ratio is 4/3, about 1.333.
        int xRatio = a.getInt(1, 4); // 4:3 is the default ratio
        int yRatio = a.getInt(0, 3);
        aspectRatio = (float) xRatio / yRatio; // Compute the aspect ratio
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (getChildCount() == 0)
        {
            super.onMeasure(0, 0); // Layout has nothing to show
        }
        else
            {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            // At 4:3, an offered width of 400 gives an optimum height of 300.
            int optimumHeight = Math.round(width / aspectRatio);
            // An UNSPECIFIED height spec means no limit, so only a bounded height that is too
            // small switches to fitting by height: width 400 with height 240 becomes width 320.
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && optimumHeight > height)
            { // can't fit; resize by height
                width = Math.round(height * aspectRatio);
            }
            else
            { // resize by width
                height = optimumHeight;
            }

            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
