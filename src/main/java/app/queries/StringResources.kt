package app.queries

import de.dw.mobile.R

/** The app's string resources under the names that the code reads them by; each points at its R.string entry. */
object StringResources {
}
