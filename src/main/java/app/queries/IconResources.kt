package app.queries

import de.dw.mobile.R

/** The app's drawable resources under the names that the code reads them by; each points at its R.drawable entry. */
object IconResources {
    const val back = R.drawable.ic_back
    const val defaultBackground = R.drawable.default_background
    const val progressAnimation = R.drawable.progress_animation
}
