/*
 * Bottom navigation view that applies a typeface, chosen by a styled attribute, to each item's
 * labels. It can also add or remove the hide-on-scroll behavior on its CoordinatorLayout
 * parameters. The font is resolved once in the constructor and reapplied after every layout by
 * walking the menu's child views. Behavior changes are posted to the view's message queue, and
 * each attach or detach reports to visibilityListener as shown or hidden.
 */
package de.dw.mobile.road.customviews

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.internal.BaselineLayout
import de.dw.mobile.road.views.FontLoader
import de.dw.mobile.road.views.FontLoader.FontFace
import app.queries.FontTextViewAttrs
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView

class FontBottomNavigationView(context: Context, attrs: AttributeSet) : BottomNavigationView(context, attrs) {

    private var typeface: Typeface? = null
    /**
     * Receives onShown when the behavior is attached and onHidden when it is removed; while null,
     * both notifications do nothing.
     */
    var visibilityListener: VisibilityListener? = null

    init {
        applyFontAttributes(context, attrs)
        // Because this is posted, the detach and its notifyHidden run after the constructor
        // returns, so a listener set right after construction still gets onHidden.
        postDetachBehavior()
    }

    companion object {

        private fun attachBehavior(view: FontBottomNavigationView) {
            view.apply {
                // Only CoordinatorLayout parameters can carry a behavior; with any other parent
                // layout, attach and detach do nothing and no listener call is made.
                if (layoutParams is CoordinatorLayout.LayoutParams) {
                    val params = layoutParams as CoordinatorLayout.LayoutParams
                    params.setBehavior(BottomNavScrollBehavior<FontBottomNavigationView>(context, null))
                    // Reassigning the parameters makes the view request a new layout, so the
                    // coordinator picks up the changed behavior.
                    layoutParams = params
                    // Notify the listener that the scroll behavior is attached
                    notifyShown()
                }
            }
        }

        private fun detachBehavior(view: FontBottomNavigationView) {
            view.apply {
                if (layoutParams is CoordinatorLayout.LayoutParams) {
                    val params = layoutParams as CoordinatorLayout.LayoutParams
                    params.setBehavior(null)
                    layoutParams = params
                    notifyHidden()
                }
            }
        }
    }

    fun postAttachBehavior() {
        post { attachBehavior(this) }
    }

    fun postDetachBehavior() {
        post { detachBehavior(this) }
    }

    fun applyFontAttributes(context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, FontTextViewAttrs.styleable)
        // Styles 0 to 4 map to fonts. A missing attribute reads as -1, and it or any other value
        // gives a null typeface, which onLayout then sets on the labels as well.
        val style = a.getInt(FontTextViewAttrs.fontStyle, -1)
        typeface = when (style) {
            0 -> FontLoader.load(context, FontFace.DWPANGEA)
            1 -> FontLoader.load(context, FontFace.DWPANGEA_BOLD)
            2 -> FontLoader.load(context, FontFace.DWPANGEA_SEMIBOLD)
            3 -> FontLoader.load(context, FontFace.DWPANGEA_BOLD_ITALIC)
            4 -> FontLoader.load(context, FontFace.DWPANGEA_ITALIC)
            else -> null
        }
        a.recycle()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        try {
            // Child 0 is expected to be the menu view. In each BottomNavigationItemView, index 1 is expected to be
            // a BaselineLayout, and its first two text views get the typeface. A missing child or
            // a failed cast throws and is only printed.
            val bottomNavigationMenuView = getChildAt(0) as ViewGroup
            val childCount = bottomNavigationMenuView.childCount
            // This runs after every layout, so labels that the superclass rebuilds get the
            // typeface again.
            for (i in 0 until childCount) {
                val viewLabel = bottomNavigationMenuView.getChildAt(i)
                if (viewLabel is BottomNavigationItemView) {
                    // The item's labels are held in a BaselineLayout
                    val largeLabel = viewLabel.getChildAt(1)
                    if (largeLabel is BaselineLayout) {
                        val count =  largeLabel.childCount
                        if (count > 0) {
                            val child = largeLabel.getChildAt(0)
                            if (child is AppCompatTextView) {
                                child.typeface = typeface
                            }
                        }
                        if (count > 1) {
                            val smallLabel = largeLabel.getChildAt(1)
                            if (smallLabel is AppCompatTextView) {
                                smallLabel.typeface = typeface
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun notifyShown() = visibilityListener?.onShown()

    fun notifyHidden() = visibilityListener?.onHidden()

    interface VisibilityListener {
        fun onShown()
        fun onHidden()
    }
}
