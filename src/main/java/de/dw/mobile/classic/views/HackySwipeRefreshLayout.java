/*
 * A SwipeRefreshLayout whose only change is in intercept handling; MultiSwipeRefreshLayout builds
 * on it.
 */
package de.dw.mobile.classic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import logging.Logger;

public class HackySwipeRefreshLayout extends SwipeRefreshLayout {

    public HackySwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        /*
         * Logs IllegalArgumentExceptions thrown by the pointer handling instead of crashing.
         */
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.error(e);
            // Returning false leaves the event to the children, so the refresh layout doesn't take
            // over the gesture.
            return false;
        }
    }
}
