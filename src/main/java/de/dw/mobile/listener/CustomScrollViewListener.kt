package de.dw.mobile.listener

import de.dw.mobile.views.CustomScrollView

/** Hears a CustomScrollView scroll: the new and the old scroll position. */
interface CustomScrollViewListener {
    fun onScrollChanged(scrollView: CustomScrollView, x: Int, y: Int, oldX: Int, oldY: Int)
}
