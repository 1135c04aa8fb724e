/*
 * Hands touch interception to the superclass unchanged, except that an IllegalArgumentException is
 * caught, passed to p.a.a.d and answered with false.
 */
package de.dw.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Swallows the IllegalArgumentException that may be thrown while intercepting touch events.
 */

public class HackySwipeRefreshLayout extends e.u.a.c {

    public HackySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            p.a.a.d(e);
        }
        // Not intercepting leaves the event with the children.
        return false;
    }
}
