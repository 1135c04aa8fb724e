/*
 * An ItemTouchHelper callback for swiping only: the drag flags are zero and onMove refuses, so
 * rows cannot be reordered. While a row moves sideways, it paints the delete drawable over the
 * strip the row has uncovered, then lets the default drawing move the row.
 */
package app.common

import android.content.Context
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.dw.mobile.R

/**
 * Lets a row be swiped away to either side, drawing a delete background behind it; the subclass
 * decides in onSwiped what the swipe deletes.
 */
abstract class SwipeToDeleteCallback(context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
    /**
     * The !! throws at construction if the drawable cannot be loaded.
     */
    private val background = ContextCompat.getDrawable(context, R.drawable.bookmark_swipe_delete)!!

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        val row = viewHolder.itemView
        // For a row spanning x 0 to 1080, a swipe right by 300 fills 0..300, and a swipe left (dX
        // = -300) fills 780..1080.
        if (dX > 0) background.setBounds(row.left, row.top, row.left + dX.toInt(), row.bottom)
        else background.setBounds(row.right + dX.toInt(), row.top, row.right, row.bottom)
        background.draw(c)
        // The background is drawn before super, which moves the row, so the row appears on top of
        // it.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }
}
