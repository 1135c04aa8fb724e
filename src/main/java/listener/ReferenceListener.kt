package listener

import de.dw.mobile.classic.data.reference.Reference

/** Told when a link to the app's own API is clicked, so the reference opens in the app. */
interface ReferenceListener {
    fun onReferenceClick(reference: Reference?)
}
