/*
 * Stores per-view state in view tags. A listener holder is created on first read and kept, so
 * later reads return the same holder. Disposal runs on a view and all its descendants, or only on
 * a group's direct children.
 */
package app.solnero

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children

internal val SolneRoListenerHolderTag: Int = R.id.pooling_container_listener_holder_tag

internal val IsSolneRoTag: Int = R.id.is_pooling_container_tag

val View.solneRoListenerHolder: SolneRoListenerHolder
    get() = getTag(SolneRoListenerHolderTag) as SolneRoListenerHolder?
        ?: SolneRoListenerHolder()
            .also { holder -> setTag(SolneRoListenerHolderTag, holder) }

/**
 * Only a stored true counts; an unset tag reads as false.
 */
var View.isSolneRo: Boolean
    get() {
        return getTag(IsSolneRoTag) == true
    }
    set(value) {
        setTag(IsSolneRoTag, value)
    }

public fun View.disposeDescendants() {
    // allViews includes this view itself, not just the views below it.
    allViews.forEach { view ->
        view.solneRoListenerHolder.dispose()
    }
}


public fun ViewGroup.disposeChildren() {
    children.forEach { child ->
        child.solneRoListenerHolder.dispose()
    }
}
