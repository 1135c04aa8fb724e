/*
 * Declares the bookmark table operations that BookmarkDao_Impl carries out. insert and delete take
 * Object, and that implementation casts each argument to Bookmark.
 */
package de.dw.mobile.classic.data.bookmark;

import androidx.lifecycle.LiveData;

import java.util.List;

public interface BookmarkDao {

    List<Bookmark> getAll();

    LiveData<List<Bookmark>> getAllBookMarkAsLiveData();

    Bookmark getByUrl(String url);

    int getCount();

    void insert(Object... bookmarks);

    void update(Bookmark bookmark);

    void delete(Object bookmark);

    void deleteAll();

    void removeByUrl(String url);
}
