/*
 * Shows an icon that animates in a loop. The constructor builds the animated vector drawable once,
 * gives it a callback that restarts it each time it ends, sets it as the image and starts it
 * straight away.
 */
package de.dw.mobile.road.views

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import app.queries.IconResources

/**
 * [AppCompatImageView] for showing an animated icon indicating ongoing progress.
 */
class ProgressImageView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {

    init {
        // create returns null when the resource cannot be loaded as an animated vector, so
        // everything below has to handle a null drawable.
        val animatedDrawable: AnimatedVectorDrawableCompat? =
            AnimatedVectorDrawableCompat.create(context, IconResources.progressAnimation)
        if (animatedDrawable != null) {
            // Restart the animation whenever it ends so that it loops.
            animatedDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable?) {
                    // The restart is posted to the view's message queue, so it runs after the
                    // drawable has finished sending its end callback rather than inside it.
                    post { animatedDrawable.start() }
                }
            })
        }
        // A null drawable clears the image, and the cast-and-start below then does nothing.
        setImageDrawable(animatedDrawable)

        (drawable as? Animatable)?.start()
    }
}
