/*
 * Wraps the superclass touch handling so that a flag can switch paging off and an
 * IllegalArgumentException from the superclass never escapes; each caught exception is passed to
 * p.a.a.d.
 */
package de.dw.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RTL view pager that can disable paging and swallows the IllegalArgumentException
 * the pager may throw while handling touch events.
 */
public class HackyRtlViewPager extends f.a.a.b {
    private boolean pagingEnabled = true;

    public HackyRtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // Short-circuits, so with paging off the superclass is never asked and nothing is
            // intercepted.
            return this.pagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            p.a.a.d(e);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return this.pagingEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            p.a.a.d(e);
        }

        // A caught exception still answers true, so the event counts as consumed.
        return true;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
