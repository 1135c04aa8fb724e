package bookmark.ui

import bookmark.model.Bookmark

/** One-off events of the bookmarks screen, each about one bookmark. */
abstract class RoadBookmarkEvent(val bookmark: Bookmark) {
    class ShowDetail(bookmark: Bookmark) : RoadBookmarkEvent(bookmark)
    class Share(bookmark: Bookmark) : RoadBookmarkEvent(bookmark)
    class Deleted(bookmark: Bookmark) : RoadBookmarkEvent(bookmark)
    class Added(bookmark: Bookmark) : RoadBookmarkEvent(bookmark)
    class Removed(bookmark: Bookmark) : RoadBookmarkEvent(bookmark)
}
