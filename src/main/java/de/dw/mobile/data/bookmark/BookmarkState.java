/*
 * An immutable pair of flags, whether an item is bookmarked now and its previous bookmark state,
 * set once at construction and only read afterwards.
 */
package de.dw.mobile.data.bookmark;

public final class BookmarkState {

	private final boolean isBookmarked;
	private final boolean lastBookmarkState;

	public BookmarkState(boolean isBookmarked, boolean lastBookmarkState) {
		this.isBookmarked = isBookmarked;
		this.lastBookmarkState = lastBookmarkState;
	}

	public final boolean getLastBookmarkState() {
		return this.lastBookmarkState;
	}

	public final boolean isBookmarked() {
		return this.isBookmarked;
	}
}
