/*
 * Sizes this RelativeLayout to a fixed width-to-height ratio taken from XML attributes, 4:3 when
 * they are absent. The ratio is read once at construction. Each measure pass then fits the largest
 * box of that ratio into the parent's width, and into its height when that is bounded. Children
 * are measured with exact specs for that box.
 */
package de.dw.mobile.classic.layouts;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import resources.R;

public class FixedAspectRatioRelativeLayout extends RelativeLayout {

    private float aspectRatio;

    public FixedAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes were taken from attrs.xml - R.styleable.FixedAspectRatioRelativeLayout
        // Default aspectRatioWidth 4 and aspectRatioHeight 3

        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioRelativeLayout);

        // The height is cast to float so the division keeps its fraction: 4 / 3f gives about 1.333
        // instead of 1.
        aspectRatio = styledAttributes.getInt(R.styleable.FixedAspectRatioRelativeLayout_aspectRatioWidth, 4) /
                (float) styledAttributes.getInt(R.styleable.FixedAspectRatioRelativeLayout_aspectRatioHeight, 3);
        styledAttributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children, both specs become 0, which is size 0 in UNSPECIFIED mode, so the
        // parent's constraints are ignored.
        if (getChildCount() == 0) {
            super.onMeasure(0, 0);
            return;
        }

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Example with ratio 4/3: a width of 800 gives a height of 600. If the height spec is
        // bounded at 500, the width shrinks to round(500 * 1.333) = 667 and the height stays 500.
        // An UNSPECIFIED height always takes the derived value.
        int newHeight = Math.round(widthSize / aspectRatio);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && newHeight > heightSize) {
            widthSize = Math.round(heightSize * aspectRatio);
        } else {
            heightSize = newHeight;
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }
}
