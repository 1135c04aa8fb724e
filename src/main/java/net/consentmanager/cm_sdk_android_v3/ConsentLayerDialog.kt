/*
 * Builds the consent layer's Dialog once, at construction, from the factory and the container's
 * view, then shapes and styles its window from config. Cancelling the dialog calls
 * webViewManager.cancelOperations(), so a pending page load ends with a failure instead of waiting
 * for its timeout. show, dismiss and isShowing pass straight through to that dialog.
 */
package net.consentmanager.cm_sdk_android_v3

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager

/**
 * The Dialog that shows the consent layer's WebView in the way [config] asks. Cancelling it (back, or
 * a touch outside when cancelable) ends the running page operation.
 */
internal class ConsentLayerDialog(
    activity: Activity,
    config: ConsentLayerUIConfig,
    container: WebViewContainer,
    webViewManager: WebViewManager,
    factory: DialogFactory = DefaultDialogFactory()
) {
    private val dialog = factory.createDialog(activity).apply {
        val content = container.createContainer(activity)
        content.fitsSystemWindows = config.respectsSafeArea
        // Rounding applies only to a positive radius. The drawable's fill is transparent (colour
        // 0), and clipToOutline cuts the WebView's corners to the rounded shape.
        if (config.cornerRadius > 0f) {
            content.background = GradientDrawable().apply { cornerRadius = config.cornerRadius; setColor(0) }
            content.clipToOutline = true
        }
        setContentView(content)
        setCancelable(config.isCancelable)
        // Touch-outside cancel follows the same flag, so a non-cancelable layer ignores both back
        // and outside taps.
        setCanceledOnTouchOutside(config.isCancelable)
        setOnCancelListener { webViewManager.cancelOperations() }
        window?.let { window ->
            val position = config.position
            // Half the display height in pixels; on a 2400 px tall screen the half-screen windows
            // get 1200 px.
            val half = activity.resources.displayMetrics.heightPixels / 2
            when (position) {
                ConsentLayerUIConfig.Position.FULL_SCREEN -> window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                ConsentLayerUIConfig.Position.HALF_SCREEN_TOP -> window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, half).also { window.setGravity(Gravity.TOP) }
                ConsentLayerUIConfig.Position.HALF_SCREEN_BOTTOM -> window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, half).also { window.setGravity(Gravity.BOTTOM) }
                else -> window.setLayout(position.width, position.height).also { window.setGravity(position.gravity) }
            }
            // Blur has no blur here: it dims with its fallbackAlpha.
            when (val style = config.backgroundStyle) {
                is ConsentLayerUIConfig.BackgroundStyle.Dimmed -> dim(window, style.alpha)
                is ConsentLayerUIConfig.BackgroundStyle.Blur -> dim(window, style.fallbackAlpha)
                is ConsentLayerUIConfig.BackgroundStyle.Solid -> window.setBackgroundDrawable(ColorDrawable(style.color))
                // None clears the dim flag, so the app stays undimmed behind the layer.
                ConsentLayerUIConfig.BackgroundStyle.None -> window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
            // Without a configured colour the window keeps the system's navigation bar colour.
            config.navigationBarColor?.let { window.navigationBarColor = it }
        }
    }

    val isShowing: Boolean get() = dialog.isShowing

    fun show() = dialog.show()

    fun dismiss() = dialog.dismiss()

    /** The platform dims in black only, so a dimmed style's colour (and a blur's fallback colour) cannot be kept. */
    private fun dim(window: android.view.Window, alpha: Float) {
        // The dim amount is applied only while FLAG_DIM_BEHIND is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(alpha)
    }
}
