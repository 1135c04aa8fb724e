/*
 * WebView that takes part in nested scrolling as a child, so an enclosing parent can react to its
 * vertical drags and take part of them. onTouchEvent offers each drag distance to the parent
 * before and after the web view scrolls itself. It keeps the event coordinates consistent while
 * the parent moves the view on screen. The NestedScrollingChild methods all forward to one helper
 * that holds the nested scroll state.
 */
package de.dw.mobile.road.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import androidx.core.view.MotionEventCompat
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper

class NestedWebView @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyleAttr: Int = android.R.attr.webViewStyle) :
        WebView(context, set, defStyleAttr), NestedScrollingChild {

    private var lastY = 0
    /**
     * Total distance the view has moved in the window during the current gesture. It is reset on
     * ACTION_DOWN and added to each copied event, so coordinates stay in the gesture's starting
     * frame.
     */
    private var scrollOffset = 0
    private val offsetInWindow = IntArray(2)
    private val consumedNested = IntArray(2)
    private val childHelper: NestedScrollingChildHelper = NestedScrollingChildHelper(this)

    init {
        isNestedScrollingEnabled = true
    }

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean): Boolean {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    }

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float): Boolean {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY)
    }


    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?): Boolean {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun hasNestedScrollingParent(): Boolean {
        return childHelper.hasNestedScrollingParent()
    }

    override fun isNestedScrollingEnabled(): Boolean {
        return childHelper.isNestedScrollingEnabled()

    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {

        // Works on a copy so the offsets applied below do not change the caller's event; the copy
        // is recycled before returning.
        val event = MotionEvent.obtain(ev)
        val action = MotionEventCompat.getActionMasked(event)
        if (action == MotionEvent.ACTION_DOWN) {
            scrollOffset = 0
        }
        val eventY = event.y.toInt()
        event.offsetLocation(0f, scrollOffset.toFloat())
        var result = false

        when (action) {
            MotionEvent.ACTION_MOVE -> {
                // Positive when the finger moves up: lastY 500 and eventY 480 give 20. If the
                // parent consumes 12 of it, 8 is left for the web view.
                var deltaY = lastY - eventY
                lastY = eventY
                if (dispatchNestedPreScroll(0, deltaY, consumedNested, offsetInWindow)) {
                    deltaY -= consumedNested[1]
                    // The parent may have moved this view, so lastY and later events are shifted
                    // by the window offset to keep that movement from counting as finger motion.
                    lastY = eventY - offsetInWindow[1]
                    event.offsetLocation(0f, -offsetInWindow[1].toFloat())
                    scrollOffset += offsetInWindow[1]
                }
                val oldScrollY = scrollY
                result = super.onTouchEvent(event)
                val scrolledY = scrollY - oldScrollY
                // What the web view did not scroll goes back to the parent: if it scrolled 5 of
                // the remaining 8, then 3 is reported as unconsumed.
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, offsetInWindow)) {
                    event.offsetLocation(0f, offsetInWindow[1].toFloat())
                    scrollOffset += offsetInWindow[1]
                    lastY -= offsetInWindow[1]
                }
            }
            MotionEvent.ACTION_DOWN -> {
                result = super.onTouchEvent(event)
                lastY = eventY
                // Starts a vertical nested scroll, so the helper finds a parent before the first
                // ACTION_MOVE.
                startNestedScroll(View.SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_UP -> {
                result = super.onTouchEvent(event)
                stopNestedScroll()
            }
            MotionEvent.ACTION_CANCEL -> {
                result = super.onTouchEvent(event)
                stopNestedScroll()
            }
        }
        event.recycle()
        return result
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.setNestedScrollingEnabled(enabled)
    }

    override fun startNestedScroll(axes: Int): Boolean {
        return childHelper.startNestedScroll(axes)

    }

    override fun stopNestedScroll() {
        childHelper.stopNestedScroll()
    }

}
