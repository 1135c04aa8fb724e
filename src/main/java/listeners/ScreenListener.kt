package listeners

/** The screen's fullscreen state and the tracking switch of its pages. */
interface ScreenListener {
    fun isFullscreen(): Boolean
    fun onClickStart()
    fun onClickStop()
}
