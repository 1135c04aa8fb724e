package events

import de.dw.mobile.classic.data.content.ResourceLink

/** Posted when the live-stream quality setting changes. */
class QualityChangedEvent(private val quality: ResourceLink.Quality) {
    fun quality(): ResourceLink.Quality = quality
}
