package app.main.viewmodel

/** One page of a web view's history: the scroll offset to restore, the tab it was opened in, and its url. */
data class TabItem(var scrollPosition: Int, val tabPosition: Int, val url: String)
