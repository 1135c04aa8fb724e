/*
 * Scroll view whose scrolling can be switched off and which reports scroll offset changes to one
 * listener. When disabled, it neither intercepts child touches nor accepts the starting
 * ACTION_DOWN, so gestures are not consumed here.
 */
package de.dw.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import de.dw.mobile.listener.CustomScrollViewListener;

public class CustomScrollView extends ScrollView
{
    private boolean scrollingEnabled = true;
    private CustomScrollViewListener scrollListener = null;

    public CustomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (!scrollingEnabled)
        {
            // Returning false lets touches keep flowing to child views instead of being taken for
            // scrolling.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int currendx, int currendy, int oldx, int oldy)
    {
        super.onScrollChanged(currendx, currendy, oldx, oldy);
        if (scrollListener != null)
        {
            // Called after the scroll position has changed, with the new offsets first and the old
            // ones after.
            scrollListener.onScrollChanged(this, currendx, currendy, oldx, oldy);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (scrollingEnabled)
            {
                return super.onTouchEvent(ev);
            }
            // Always false at this point, so the down event is not consumed and the rest of that
            // gesture is not delivered to this view.
            return scrollingEnabled;
        }
        return super.onTouchEvent(ev);
    }

    public void setCustomScrollViewListener(CustomScrollViewListener l)
    {
        scrollListener = l;
    }

    public void setScrollingEnabled(boolean enabled)
    {
        scrollingEnabled = enabled;
    }
}
