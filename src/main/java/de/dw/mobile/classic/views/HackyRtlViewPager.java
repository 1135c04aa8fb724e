package de.dw.mobile.classic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.booking.rtlviewpager.RtlViewPager;

import logging.Logger;

/**
 * Pager that logs IllegalArgumentExceptions thrown while handling touch events and allows to disable paging.
 */
public class HackyRtlViewPager extends RtlViewPager {

    private boolean pagingEnabled = true;

    public HackyRtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // While paging is disabled super is never called, so the pager ignores the gesture and
            // children keep it.
            return pagingEnabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException iae) {
            // A failed intercept is logged and the event is left to the children.
            Logger.error(iae);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        try {
            return pagingEnabled && super.onTouchEvent(event);
        } catch (final IllegalArgumentException iae) {
            Logger.error(iae);
        }
        // Reached only after an exception; the event then counts as consumed.
        return true;
    }

    /**
     * Allows to enable/disable the paging for the view pager.
     *
     * @param paging true if enabled, false if disabled
     */
    public void setPagingEnabled(boolean paging) {
        this.pagingEnabled = paging;
    }
}
