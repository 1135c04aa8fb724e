/*
 * Lets the parent take touch scrolling back once this WebView has overscrolled. Every gesture
 * starts with the flag true, which blocks the parent from intercepting. An overscroll sets it
 * false, so from the next touch event of that gesture the parent may intercept.
 */
package de.dw.mobile.classic.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView implementation with enhanced scrollable support in limiting parent view intercepting touch events.
 */
public final class ScrollableWebview extends WebView {

    /**
     * Passed straight to requestDisallowInterceptTouchEvent, so true keeps the parent out and
     * false lets it intercept.
     */
    private boolean parentInterceptAllowed = true;

    public ScrollableWebview(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(final int scrollX, final int scrollY, final boolean clampedX, final boolean clampedY) {
        if (this.getParent() != null) {
            // Reaching a scroll edge hands the rest of the gesture to the parent.
            parentInterceptAllowed = false;
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Every new gesture resets the flag to blocking the parent.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            parentInterceptAllowed = true;
        }

        if (this.getParent() != null) {
            this.getParent().requestDisallowInterceptTouchEvent(parentInterceptAllowed);
        }
        return super.onTouchEvent(event);
    }
}
