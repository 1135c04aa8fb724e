/*
 * Pull-to-refresh layout that checks a set of child views, registered by id, to decide whether
 * content can still scroll up. It only hands a drag to the refresh logic once the drag moves down
 * past a threshold. The first pointer's id and Y are stored on ACTION_DOWN and compared on each
 * ACTION_MOVE before deferring to the superclass. A failed pointer lookup yields -1, and the event
 * is then not intercepted.
 */
package de.dw.mobile.classic.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import logging.Logger;

/**
 * Refresh layout with multi children's support.
 */
public class MultiSwipeRefreshLayout extends HackySwipeRefreshLayout {

    /**
     * Filled by setSwipeableChildren. Ids not found leave null entries, which canChildScrollUp
     * skips.
     */
    private View[] swipeableChildren;

    private int swipeThreshold = 0;

    private float initialY;

    private int activePointerId;

    public MultiSwipeRefreshLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns -1 when the pointer id is missing from the event or a lookup throws. Callers treat
     * -1 as "no position", so a real Y of exactly -1 is rejected too.
     */
    private float getPointerY(final MotionEvent ev, int pointerId) {
        int pointerIndex = -1;
        try {
            pointerIndex = ev.findPointerIndex(pointerId);
        } catch (IllegalArgumentException ex) {
            Logger.error(ex);
        }
        if (pointerIndex < 0) {
            return -1;
        }
        float y = -1;
        try {
            y = ev.getY(pointerIndex);
        } catch (IllegalArgumentException ex) {
            Logger.error(ex);
        }
        return y;
    }

    /**
     * Returns false, which allows a refresh, as soon as one shown registered child is at its top.
     * With no registered children, or none shown, it returns true, and pull-to-refresh never
     * starts.
     */
    @Override
    public boolean canChildScrollUp() {
        if (swipeableChildren != null && swipeableChildren.length > 0) {
            for (View v : swipeableChildren) {
                if (v != null && v.isShown() && !canScrollUp(v)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        boolean retVal;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                final float y = getPointerY(ev, activePointerId);
                if (y == -1) {
                    return false;
                }
                initialY = y;
                retVal = super.onInterceptTouchEvent(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    return false;
                }
                final float y2 = getPointerY(ev, activePointerId);
                if (y2 == -1) {
                    return false;
                }
                // Example with threshold 50 and a down at y 100: a move to 140 (diff 40) isn't
                // intercepted, while 160 (diff 60) is passed to the superclass. Upward drags give
                // a negative diff and are never intercepted.
                final float yDiff = y2 - initialY;
                retVal = yDiff > swipeThreshold && super.onInterceptTouchEvent(ev);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            default:
                retVal = super.onInterceptTouchEvent(ev);
                break;
        }
        return retVal;
    }

    /**
     * Uses findViewById, so it must run after the children exist. Calling it again replaces the
     * whole set.
     */
    public void setSwipeableChildren(final int... ids) {
        swipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            swipeableChildren[i] = findViewById(ids[i]);
        }
    }

    private static boolean canScrollUp(final View view) {
        // A direction of -1 checks whether the view can still scroll toward its top.
        return view.canScrollVertically(-1);
    }

    public void setSwipeThreshold(int threshold) {
        this.swipeThreshold = threshold;
    }
}
