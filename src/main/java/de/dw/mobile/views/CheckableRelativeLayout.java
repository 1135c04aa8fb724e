/*
 * RelativeLayout that keeps a checked flag and exposes it as the state_checked drawable state, so
 * state-list drawables on it can show selection.
 */
package de.dw.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable
{
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    private boolean checked = false;

    public CheckableRelativeLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace)
    {
        // One extra slot is reserved so that mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (isChecked())
        {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public void setChecked(final boolean checked)
    {
        // Refreshing only on a real change avoids rebuilding the drawable state needlessly;
        // refreshDrawableState leads to onCreateDrawableState above.
        if (checked != this.checked)
        {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    public void toggle()
    {
        setChecked(!checked);
    }
}
