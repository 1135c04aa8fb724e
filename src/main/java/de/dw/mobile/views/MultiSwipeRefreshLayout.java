/*
 * Adds two gates to the exception-swallowing refresh layout. On a move, interception goes to the
 * superclass only after the tracked pointer has moved down from its starting y by more than a
 * threshold. The c() override looks only at child views registered by resource id.
 * onInterceptTouchEvent records the pointer id and start y on down and reads them back on move.
 * getPointerY reports an unreadable pointer as -1. setSwipeableChildren looks its views up under
 * this layout, so it must run after those children exist.
 */
package de.dw.mobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MultiSwipeRefreshLayout extends HackySwipeRefreshLayout {
    /**
     * Distance, in the event's y units, that the finger must move down past startY before a move
     * is passed on; at 0, any downward movement counts.
     */
    private int swipeThreshold = 0;

    // The active finger pointer
    private int activePointerId;

    // The y of the first down event
    private float startY;

    // Array of views which should trigger refresh
    private View[] swipeableChildren;

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns -1 when the id is not in the event or when either lookup throws; callers read -1 as
     * "no usable position".
     */
    private float getPointerY(MotionEvent event, int localActivePointerId) {
        int pointerIndex = -1;

        try {
            pointerIndex = event.findPointerIndex(localActivePointerId);
        } catch (IllegalArgumentException e) {
            p.a.a.d(e);
        }

        // Ignore non existing pointers.
        if (pointerIndex < 0) {
            return -1;
        }

        float y = -1;
        try {
            y = event.getY(pointerIndex);
        } catch (IllegalArgumentException e) {
            p.a.a.d(e);
        }
        return y;
    }

    private static boolean canViewScrollUp(View view) {
        return view.canScrollVertically(-1);
    }

    @Override
    public boolean c() {
        /*
         * Defers to the specified child views: returns false as soon as one shown child
         * can't scroll up, true otherwise.
         */
        boolean notEmpty = (swipeableChildren != null && swipeableChildren.length > 0);

        if(notEmpty) {
            for(View view : swipeableChildren) {
                if (view != null && view.isShown() && !canViewScrollUp(view)) {
                    return false;
                }
            }
        }



        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                final float downY = getPointerY(ev, activePointerId);
                // A down whose position can't be read stops here without intercepting, and startY
                // keeps its old value.
                if (downY == -1) {
                    return false;
                }
                startY = downY;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                break;

            case MotionEvent.ACTION_MOVE:

                if (activePointerId == -1) {
                    return false;
                }

                final float y = getPointerY(ev, activePointerId);
                if (y == -1) {
                    return false;
                }
                // Positive means the finger moved down the screen. Example: startY 100 and y 130
                // with threshold 20 give yDiff 30, which is over 20, so the superclass decides; y
                // 110 gives 10, and the event stays with the children.
                final float yDiff = y - startY;

                if (yDiff > swipeThreshold) {
                    return super.onInterceptTouchEvent(ev);
                }
                return false;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
        }
        // Down, up, cancel and any other action still go through the superclass, so it sees the
        // whole gesture.
        return super.onInterceptTouchEvent(ev);
    }

    public void setSwipeThreshold(int threshold) {
        this.swipeThreshold = threshold;
    }

    /**
     * Replaces any earlier array; an id not found under this layout leaves a null entry, which c()
     * skips.
     */
    public void setSwipeableChildren(int... ids) {
        swipeableChildren = new View[ids.length];

        for(int i = 0; i < ids.length; i++) {
            swipeableChildren[i] = this.findViewById(ids[i]);
        }
    }
}
