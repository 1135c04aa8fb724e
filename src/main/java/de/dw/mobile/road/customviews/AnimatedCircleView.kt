/*
 * Draws a filled circle centered in the view whose radius pulses back and forth between two
 * values. The constructor sets the paint color and starts a looping animator. Each animation frame
 * stores a new radius and asks for a redraw, and onDraw paints with whatever radius is current.
 * Detaching stops the animator and attaching starts it again.
 */
package de.dw.mobile.road.customviews

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import app.queries.Colors
import androidx.core.content.ContextCompat

class AnimatedCircleView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Starting radius and animation upper bound, in pixels: the dp values scale by density, so at
     * density 2 they are 7.6 and 13 pixels.
     */
    private var radius: Float = 3.8f * context.resources.displayMetrics.density
    private var maxRadius: Float = 6.5f * context.resources.displayMetrics.density
    private val paint: Paint = Paint()
    private var animator: ValueAnimator? = null

    private fun setRadius(radius: Float) {
        this.radius = radius
        postInvalidateOnAnimation()
    }

    private fun setMaxRadius(maxRadius: Float) {
        this.maxRadius = maxRadius
        postInvalidateOnAnimation()
    }

    /**
     * Cancels any running animator before building a new one, so only one drives the radius. With
     * REVERSE and INFINITE it grows from fromRadius to toRadius in 2 seconds, shrinks back in 2,
     * and repeats until cancelled.
     */
    fun startAnimation(fromRadius: Float, toRadius: Float) {
        animator?.cancel()
        animator?.end()
        animator = ValueAnimator.ofFloat(fromRadius, toRadius).apply {
            addUpdateListener { animation ->
                setRadius(animation.animatedValue as Float)
            }
            duration = 2000
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
        }

        animator?.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
        animator?.end()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawCircle((measuredWidth / 2).toFloat(), (measuredHeight / 2).toFloat(), radius, paint)
    }

    init {
        paint.color = ContextCompat.getColor(context, Colors.circleColor)
        startAnimation(radius, maxRadius)
    }

    companion object
}
