/*
 * Provides a looping arc spinner: a LinearLayout that hosts one private child view drawing a
 * stroked arc inside a square. The layout's Paint and RectF are shared by reference with the
 * child. Changing startAngle or sweepAngle copies the values into the child, which invalidates
 * itself after every draw, so changes show on the next frame. An AnimatorSet inflated from
 * resources targets this layout and restarts itself whenever it ends without having been
 * cancelled. It starts when the view becomes visible and is cancelled when the view is hidden or
 * detached.
 */
package de.dw.mobile.views

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.idmedia.android.newsportal.R

class CustomProgressBar(context: Context, attrs: AttributeSet) :
    LinearLayout(context, attrs) {

    /**
     * setSize mutates this same RectF in place, so the child sees the new bounds without being
     * handed a new one.
     */
    lateinit var mRect: RectF
    private lateinit var mPaint: Paint

    private var startAngle = 0
        set(value) {
            field = value
            updateCanvas()
        }

    var sweepAngle = 0
        set(value) {
            field = value
            updateCanvas()
        }

    private var strokeWidth: Int = 0

    private lateinit var mCanvasView: ArcCanvasView

    private var animator: AnimatorSet? = null

    init {
        readAttributes(attrs)
    }

    private fun readAttributes(attrs: AttributeSet?) {
        val context = context.applicationContext

        // The lateinit fields and the child view are only created past this return, and the other
        // methods rely on them.
        if (isInEditMode || context == null) return

        var size = resources.getDimensionPixelSize(R.dimen.custom_progressbar_width)
        strokeWidth = resources.getDimensionPixelSize(R.dimen.custom_progressbar_stroke_width)
        var color = ContextCompat.getColor(context, R.color.grey)

        // grab draw attributes
        if (attrs != null) {
            val attributes = context
                .obtainStyledAttributes(attrs, R.styleable.CustomProgressBar)

            // When attrs are given, a missing attribute yields 0 and replaces the dimension value
            // read above. The colour falls back to opaque black.
            size = attributes.getDimensionPixelSize(2, 0)
            strokeWidth = attributes.getDimensionPixelSize(1, 0)

            color = attributes.getColor(0, -0x1000000)
            attributes.recycle()
        }

        // create member values
        mRect = RectF()
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.STROKE
        mPaint.color = color
        mPaint.strokeWidth = strokeWidth.toFloat()

        mCanvasView = ArcCanvasView(context, startAngle, sweepAngle, mPaint, mRect)
        addView(mCanvasView)

        setSize(size)
        loadAnimator(context)
    }

    private fun loadAnimator(context: Context) {
        animator = AnimatorInflater
            .loadAnimator(context, R.animator.animator_custom_progressbar) as AnimatorSet
        // A cancel fires onAnimationCancel before onAnimationEnd, so the flag stops the restart
        // loop. The next start clears the flag again.
        animator?.addListener(object : Animator.AnimatorListener {

            private var canceled = false

            override fun onAnimationCancel(_animator: Animator) {
                canceled = true
            }

            override fun onAnimationEnd(_animator: Animator) {
                if (!canceled) animator?.start()
            }

            override fun onAnimationRepeat(_animator: Animator) {

            }

            override fun onAnimationStart(_animator: Animator) {
                canceled = false
            }
        })

        animator?.setTarget(this)
    }

    private fun updateCanvas() {
        mCanvasView.setRect(mRect)
        mCanvasView.setPaint(mPaint)
        mCanvasView.setSweepAngle2(sweepAngle)
        mCanvasView.setStartAngle2(startAngle)
    }

    /**
     * Because the animator is set to null and never reloaded, a later setVisibility(VISIBLE)
     * cannot restart the animation.
     */
    fun stopAnimation() {
        animator?.cancel()
        animator?.end()
        animator = null
    }

    override fun onDetachedFromWindow() {
        stopAnimation()

        super.onDetachedFromWindow()
    }

    fun setSize(size: Int) {
        // For example, size 100 with stroke 8 gives half 4 and a rect of (4,4)-(96,96), so the
        // centred stroke stays within 100x100. An odd stroke of 5 rounds the half down to 2.
        val halfStrokeWidth = strokeWidth / 2

        mRect.set(
            halfStrokeWidth.toFloat(), halfStrokeWidth.toFloat(),
            (size - halfStrokeWidth).toFloat(), (size - halfStrokeWidth).toFloat()
        )

        mCanvasView.setSize2(size, size)
    }

    @Synchronized
    override fun setVisibility(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> {
                // start animation if not already started

                if (animator?.isStarted == false || !(animator?.isRunning == true)) animator?.start()
            }

            View.INVISIBLE, View.GONE -> {
                // stop animation if already started

                if (animator?.isStarted == true || animator?.isRunning == true) animator?.cancel()
            }
        }

        super.setVisibility(visibility)
    }

    private class ArcCanvasView(
        context: Context,

        private var startAngle: Int,
        private var sweepAngle: Int,
        private var paint: Paint,
        private var rect: RectF
    ) : View(context) {

        fun setPaint(paint: Paint) {
            this.paint = paint
        }

        fun setRect(rect: RectF) {
            this.rect = rect
        }

        fun setStartAngle2(startAngle: Int) {
            this.startAngle = startAngle
        }

        fun setSweepAngle2(sweepAngle: Int) {
            this.sweepAngle = sweepAngle
        }

        fun setSize2(width: Int, height: Int) {
            layoutParams = LinearLayout.LayoutParams(width, height)
        }

        override fun draw(canvas: Canvas) {
            super.draw(canvas)

            canvas.save()
            // Canvas angles begin at three o'clock, so subtracting 90 puts angle 0 at twelve
            // o'clock. For example, start 0 with sweep 90 draws from the top to the right.
            canvas.drawArc(rect, (startAngle - 90).toFloat(), sweepAngle.toFloat(), false, paint)
            canvas.restore()

            // Invalidating inside draw schedules another draw every frame, which keeps the arc in
            // step with the animated angles.
            invalidate()
        }
    }
}
