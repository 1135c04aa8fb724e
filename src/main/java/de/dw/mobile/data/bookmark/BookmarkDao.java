/*
 * The operations the bookmark store offers: writing, deleting and looking up Bookmark rows by URL,
 * plus a row count and an observable list of all rows.
 */
package de.dw.mobile.data.bookmark;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface BookmarkDao {

	void delete(Bookmark bookmark);

	void deleteAll();

	List<Bookmark> getAll();

	LiveData<List<Bookmark>> getAllBookMarkAsLiveData();

	Bookmark getByUrl(String url);

	int getCount();

	void insert(Bookmark... bookmarks);

	void removeByUrl(String url);

	void update(Bookmark bookmark);
}
