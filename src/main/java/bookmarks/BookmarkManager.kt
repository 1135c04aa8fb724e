package bookmarks

/** The splash's name for the classic bookmark list: the same view model as viewmodel.BookmarkManager. */
typealias BookmarkManager = viewmodel.BookmarkManager
