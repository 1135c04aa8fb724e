package listeners

import de.dw.mobile.classic.data.reference.Reference

/** A screen that opens references (articles, lists, links) in place. */
interface NavigationHost {
    fun openReference(reference: Reference?)
}
