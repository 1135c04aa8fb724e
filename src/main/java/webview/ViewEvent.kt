package webview

/** What WebViewFragment is told to do with its page: show the error panel, load a url, or retry a url that failed. */
sealed class ViewEvent {
    object Reset : ViewEvent()
    data class Load(val url: String) : ViewEvent()
    data class Error(val url: String) : ViewEvent()
}
