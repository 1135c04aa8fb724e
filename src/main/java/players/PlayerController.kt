package players

/** A player shown on a screen; it may take the back press (e.g. to leave fullscreen). */
interface PlayerController {
    fun handleBackPressed(): Boolean
}
