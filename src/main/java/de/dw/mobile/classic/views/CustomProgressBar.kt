/*
 * Draws a stroked arc that a loaded animator drives, acting as a progress indicator. The
 * LinearLayout holds a private CanvasView child, and both share one Paint and one RectF. Setting
 * startAngle or sweepAngle copies the values into that child, and the child redraws itself
 * continuously. The animator targets this layout and restarts itself whenever it ends, unless it
 * was cancelled. Visibility changes and detaching from the window start and stop it.
 */
package de.dw.mobile.classic.views

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.idmedia.android.newsportal.R

@Suppress("NullableBooleanElvis")
class CustomProgressBar : LinearLayout {
    /**
     * Both angle setters call redraw, which needs canvasView to be set, and init skips setting it
     * in edit mode.
     */
    private var startAngle: Int = 0
        set(value) {
            field = value
            redraw()
        }
    var sweepAngle: Int = 0
        set(value) {
            field = value
            redraw()
        }
    private var strokeWidth: Int = 0

    private lateinit var canvasView: CanvasView

    private var animatorSet: AnimatorSet? = null
        get() = field

    private lateinit var paint: Paint
    lateinit var mRect: RectF

    /**
     * This is the only constructor, so the view can be created only with an attribute set, as when
     * it is inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        val context = context.applicationContext

        // In edit mode no child view and no animator are created.
        if (!isInEditMode && context != null) {
            strokeWidth = resources.getDimensionPixelSize(R.dimen.custom_progressbar_stroke_width)
            var width = resources.getDimensionPixelSize(R.dimen.custom_progressbar_width)
            var strokeColor: Int = ContextCompat.getColor(context, R.color.grey)

            attrs?.let {
                val typedArray = context.obtainStyledAttributes(it, R.styleable.CustomProgressBar)

                // When attrs is present, absent attributes fall back to 0 for the sizes and black
                // for the colour, replacing the dimension resources read above.
                width = typedArray.getDimensionPixelSize(R.styleable.CustomProgressBar_width, 0)
                strokeWidth = typedArray.getDimensionPixelSize(R.styleable.CustomProgressBar_stroke_width,
                        0)
                strokeColor = typedArray.getColor(R.styleable.CustomProgressBar_stroke_color, Color.BLACK)
                typedArray.recycle()

            }

            mRect = RectF()
            paint = Paint()
            paint.isAntiAlias = true
            paint.style = Paint.Style.STROKE
            paint.color = strokeColor
            paint.strokeWidth = strokeWidth.toFloat()
            // CanvasView keeps references to this paint and this rectangle, so the later mRect.set
            // call in setSize also changes what it draws.
            canvasView = CanvasView(context, startAngle, sweepAngle, paint, mRect)
            addView(canvasView)
            setSize(width)
            setupAnimator(context)
        }
    }

    private fun setupAnimator(context: Context) {
        //setup animation
        animatorSet = AnimatorInflater.loadAnimator(context, R.animator.animator_custom_progressbar) as AnimatorSet
        animatorSet?.addListener(object : Animator.AnimatorListener {
            // The flag belongs to this listener and is reset on each start, so only a cancel stops
            // the end handler from restarting the set.
            private var cancelled = false

            override fun onAnimationStart(animation: Animator) {
                cancelled = false
            }

            override fun onAnimationEnd(animation: Animator) {
                // Restarting on end makes the animation repeat for as long as animatorSet is set,
                // unless the end follows a cancel.
                if (!cancelled) {
                    animatorSet?.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationRepeat(animation: Animator) {

            }
        })

        animatorSet?.setTarget(this)
    }

    /**
     * Only the fields are copied; CanvasView picks them up on its next continuous draw.
     */
    private fun redraw() {
        canvasView.rect = mRect
        canvasView.paint = paint
        canvasView.sweepAngle = sweepAngle
        canvasView.startAngle = startAngle
    }

    /**
     * animatorSet is cleared before cancel and end so the end listener finds null and does not
     * restart the set.
     */
    fun stopAnimation() {
        val currentAnimator = animatorSet

        currentAnimator?.let {
            animatorSet = null
            it.cancel()
            it.end()
        }
    }

    override fun onDetachedFromWindow() {
        stopAnimation()
        super.onDetachedFromWindow()
    }

    /**
     * For example, stroke width 8 and size 100 give offset 4 and a circle bounded by 4..96, so the
     * stroke stays inside the 100-pixel square.
     */
    fun setSize(size: Int) {
        // inset by half the stroke width
        val offset = strokeWidth / 2
        // set rectangle for circle position and size on canvas
        mRect.set(offset.toFloat(), offset.toFloat(), (size - offset).toFloat(), (size - offset).toFloat())
        // set layout size to get canvas size
        canvasView.setLayoutSize(size, size)
    }

    @Synchronized
    override fun setVisibility(visibility: Int) {
        // Hiding cancels a started or running set. Showing starts it unless it is both started and
        // running, and does nothing once stopAnimation has cleared it.
        when (visibility) {
            View.GONE, View.INVISIBLE -> {
                val currentAnimator = animatorSet

                if (currentAnimator != null && (currentAnimator.isStarted == true || currentAnimator.isRunning == true)) {
                    currentAnimator.cancel()
                }
            }

            View.VISIBLE -> {
                val currentAnimator = animatorSet

                if (currentAnimator != null && (currentAnimator.isStarted == false || currentAnimator.isRunning == false)) {
                    currentAnimator.start()
                }
            }
        }
        super.setVisibility(visibility)
    }

    /**
     * The View which actually draws the progress.
     */
    private class CanvasView(context: Context,
                             var startAngle: Int,
                             var sweepAngle: Int,
                             var paint: Paint,
                             var rect: RectF) : View(context) {

        override fun draw(canvas: Canvas) {
            super.draw(canvas)
            canvas.save()

            // Canvas angles start at three o'clock, so subtracting 90 makes startAngle 0 begin at
            // the top; a sweepAngle of 90 then draws clockwise to the right side.
            canvas.drawArc(rect, (startAngle - 90).toFloat(), sweepAngle.toFloat(), false, paint)
            canvas.restore()

            // keep redrawing the view
            invalidate()
        }

        /**
         * LinearLayout.LayoutParams fits this view's parent, a LinearLayout, and fixes the canvas
         * to size × size.
         */
        fun setLayoutSize(width: Int, height: Int) {
            layoutParams = LinearLayout.LayoutParams(width, height)
        }
    }
}
