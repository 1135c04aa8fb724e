/*
 * Slides a bottom bar inside a CoordinatorLayout down when content scrolls down and back up when
 * content scrolls up. onLayoutChild records how far the child must move to leave the screen.
 * onNestedPreScroll then animates translationY to that distance or to zero, depending on the
 * scroll direction.
 */
package de.dw.mobile.road.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

class BottomNavScrollBehavior<V : View>(context: Context, attrs: AttributeSet?) : CoordinatorLayout.Behavior<V>(context, attrs) {

    private val animDuration: Long = 250

    private var childOffset = 0
    private var visible = true

    /**
     * Only vertical nested scrolls are accepted; returning false for the others means
     * onNestedPreScroll is not called for them.
     */
    override fun onStartNestedScroll(coordinatorLayout: CoordinatorLayout, child: V, directTargetChild: View, target: View, axes: Int, type: Int): Boolean {
        return axes == View.SCROLL_AXIS_VERTICAL
    }

    fun show(bottomNavigationView: FontBottomNavigationView?) {
        bottomNavigationView?.run {
            ViewCompat.animate(this).translationY(0f).setInterpolator(LinearOutSlowInInterpolator()).setDuration(animDuration).start()
            visible = true
        }
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: V, layoutDirection: Int): Boolean {
        val margins = child.layoutParams as ViewGroup.MarginLayoutParams
        // The offset is the child's height plus its bottom margin, e.g. 56 + 8 = 64 pixels, so the
        // bar moves fully below the edge; it is refreshed on every layout.
        childOffset = child.height + margins.bottomMargin
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: V, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // Nothing is written to consumed, so the content still scrolls by the full amount; a dy of
        // zero leaves the bar where it is.
        if (dy > 0) {
            // Content scrolled down -> hide
            ViewCompat.animate(child).translationY(childOffset.toFloat()).setInterpolator(FastOutLinearInInterpolator()).setDuration(animDuration).start()
            visible = false
        } else if (dy < 0) {
            // Content scrolled up -> show
            ViewCompat.animate(child).translationY(0f).setInterpolator(LinearOutSlowInInterpolator()).setDuration(animDuration).start()
            visible = true
        }
    }
}
