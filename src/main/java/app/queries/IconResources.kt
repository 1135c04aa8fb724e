package app.queries

import de.dw.mobile.R

/** The app's drawable resources under the names that the code reads them by; each points at its R.drawable entry. */
object IconResources {
    const val AUDIO_ICON = R.drawable.bookmark_type_audio
    const val back = R.drawable.ic_back
    const val bookmarked = R.drawable.bookmark_icon_saved
    const val DEFAULT_ICON = R.drawable.bookmark_type_article
    const val defaultBackground = R.drawable.default_background
    const val navigationBack = R.drawable.ic_back
    const val notBookmarked = R.drawable.bookmark_icon_unsaved
    const val placeholder = R.drawable.widget_placeholder
    const val progressAnimation = R.drawable.progress_animation
    const val TITLE_ICON = R.drawable.bookmark_title_mark
    const val VIDEO_ICON = R.drawable.bookmark_type_video
}
