package net.consentmanager.cm_sdk_android_v3

import android.view.Gravity
import androidx.annotation.Keep

/**
 * Configuration for the Consent Layer UI presentation.
 *
 * This class allows customization of how the consent layer is presented.
 */
@Keep
class ConsentLayerUIConfig @JvmOverloads constructor(
    /**
     * Position and size of the consent layer
     */
    val position: Position = Position.FULL_SCREEN,
    
    /**
     * Background style for the modal
     */
    val backgroundStyle: BackgroundStyle = BackgroundStyle.Dimmed(0xFF000000.toInt(), 0.5f),
    
    /**
     * Corner radius of the consent layer
     */
    val cornerRadius: Float = 0f,
    
    /**
     * Whether to respect the safe area
     */
    val respectsSafeArea: Boolean = true,
    
    /**
     * Whether the modal can be dismissed
     */
    val isCancelable: Boolean = true,
    
    /**
     * Whether the layout can be rearranged on orientation changes
     */
    val allowsOrientationChanges: Boolean = true,

    /**
     * Whether to use dark mode styling for the consent layer
     */
    val darkMode: Boolean = false,

    /**
     * Custom color for the navigation bar of the consent layer, or null if none is set.
     */
    val navigationBarColor: Int? = null
) {

    /**
     * Predefined positions for the consent layer
     */
    @Keep
    class Position private constructor(
        val value: Int,
        val width: Int = 0,
        val height: Int = 0,
        val gravity: Int = Gravity.CENTER
    ) {
        /**
         * The constructor is private, so every Position comes from the three presets or from
         * custom. value tags the kind: 0 to 2 for the presets and 3 for custom. Presets keep width
         * and height at 0 and gravity at CENTER.
         */
        companion object {
            @JvmField
            val FULL_SCREEN = Position(0)
            @JvmField
            val HALF_SCREEN_TOP = Position(1)
            @JvmField
            val HALF_SCREEN_BOTTOM = Position(2)
            
            @JvmStatic
            @JvmOverloads
            fun custom(width: Int, height: Int, gravity: Int = Gravity.CENTER): Position = 
                Position(3, width, height, gravity)
        }
    }

    /**
     * Background styles for the modal
     */
    @Keep
    sealed class BackgroundStyle {
        /**
         * No background (transparent)
         */
        object None : BackgroundStyle()
        
        /**
         * Dimmed background with customizable color and alpha
         */
        class Dimmed(
            val color: Int,
            val alpha: Float
        ) : BackgroundStyle()
        
        /**
         * Solid background with custom color
         */
        class Solid(
            val color: Int
        ) : BackgroundStyle()
        
        /**
         * Blur effect background with a fallback color and alpha
         */
        class Blur(
            val fallbackColor: Int = 0xFF000000.toInt(),
            val fallbackAlpha: Float = 0.5f
        ) : BackgroundStyle()

        /**
         * The factories return the base type, and none() returns the single None object.
         * 0xFF000000 exceeds Int.MAX_VALUE, so toInt() turns it into -16777216, which is opaque
         * black as an ARGB Int.
         */
        companion object {
            /**
             * Dimmed background
             */
            @JvmStatic
            fun dimmed(
                color: Int,
                alpha: Float
            ): BackgroundStyle = Dimmed(color, alpha)

            /**
             * Solid background with custom color
             */
            @JvmStatic
            fun solid(color: Int): BackgroundStyle = Solid(color)

            /**
             * Blur background
             */
            @JvmStatic
            @JvmOverloads
            fun blur(
                fallbackColor: Int = 0xFF000000.toInt(),
                fallbackAlpha: Float = 0.5f
            ): BackgroundStyle = Blur(fallbackColor, fallbackAlpha)
            
            /**
             * No background
             */
            @JvmStatic
            fun none(): BackgroundStyle = None
        }
    }
}
