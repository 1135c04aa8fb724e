/*
 * Immutable pair of flags, isBookmarked and lastBookmarkState, set only by the constructor and
 * read through getters. Nothing in this class relates one to the other.
 */
package de.dw.mobile.classic.data.bookmark;

public final class BookmarkState {
    private final boolean isBookmarked;
    private final boolean lastBookmarkState;

    public BookmarkState(boolean isBookmarked, boolean lastBookmarkState) {
        this.isBookmarked = isBookmarked;
        this.lastBookmarkState = lastBookmarkState;
    }

    public final boolean getLastBookmarkState() {
        return lastBookmarkState;
    }

    public final boolean isBookmarked() {
        return isBookmarked;
    }
}
