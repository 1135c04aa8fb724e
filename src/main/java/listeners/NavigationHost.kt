package listeners

import de.dw.mobile.classic.data.reference.Reference
import listener.ReferenceListener

/** A screen that opens references (articles, lists, links) in place; a clicked link to the app's API is one. */
interface NavigationHost : ReferenceListener {
    fun openReference(reference: Reference?)

    override fun onReferenceClick(reference: Reference?) = openReference(reference)
}
