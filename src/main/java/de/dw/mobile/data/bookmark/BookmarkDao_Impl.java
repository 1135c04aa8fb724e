/*
 * Implements BookmarkDao on a RoomDatabase: writes bind Bookmark fields into prepared SQL, and
 * reads run a SELECT and turn each cursor row into a new Bookmark. Dates cross into SQL as long
 * timestamps through one DateConverter, shared by all binding and reading code. Every write makes
 * the same sequence of calls on __db around its adapter or statement, with the last call in a
 * finally block so it runs even if the SQL throws. Reads close their cursor and release their
 * query in finally. getAllBookMarkAsLiveData hands a callable to the database instead of returning
 * rows directly, so the full table can be read again on each run.
 */
package de.dw.mobile.data.bookmark;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.dw.mobile.core.db.converter.DateConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class BookmarkDao_Impl implements BookmarkDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Bookmark> __insertionAdapterOfBookmark;
    private final EntityDeletionOrUpdateAdapter<Bookmark> __deletionAdapterOfBookmark;
    private final EntityDeletionOrUpdateAdapter<Bookmark> __updateAdapterOfBookmark;
    private final SharedSQLiteStatement __preparedStmtOfRemoveByUrl;
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * One instance serves both directions, binding Date as long and rebuilding Date from the long
     * that a cursor returns, so both use the same mapping.
     */
    private final DateConverter __dateConverter = new DateConverter();

    public BookmarkDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that if the new row breaks a uniqueness constraint on the
                // table, SQLite removes the conflicting row instead of failing the insert.
                return "INSERT OR REPLACE INTO `BOOKMARK` (`url`,`teaserType`,`teaserName`,`date`,`languageId`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Bookmark bookmark) {
                // Parameter indices 1 to 5 follow the column order in the INSERT string; a null
                // url or teaserName is bound as SQL NULL.
                if (bookmark.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, bookmark.getUrl());
                }

                statement.bindLong(2, bookmark.getTeaserType());
                if (bookmark.getTeaserName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, bookmark.getTeaserName());
                }

                // The date is stored as the converter's long, which is the form the read methods
                // take back with getLong.
                statement.bindLong(4, BookmarkDao_Impl.this.__dateConverter.toTimestamp(bookmark.getDate()));
                statement.bindLong(5, bookmark.getLanguageId());
            }
        };
        this.__deletionAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched by url alone; the other fields of the passed Bookmark play no
                // part in the delete.
                return "DELETE FROM `BOOKMARK` WHERE `url` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Bookmark bookmark) {
                if (bookmark.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, bookmark.getUrl());
                }

            }
        };
        this.__updateAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
            @Override
            public String createQuery() {
                // The url appears twice: once as a new value and once in the WHERE clause.
                return "UPDATE OR REPLACE `BOOKMARK` SET `url` = ?,`teaserType` = ?,`teaserName` = ?,`date` = ?,`languageId` = ? WHERE `url` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Bookmark bookmark) {
                if (bookmark.getUrl() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, bookmark.getUrl());
                }

                statement.bindLong(2, bookmark.getTeaserType());
                if (bookmark.getTeaserName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, bookmark.getTeaserName());
                }

                statement.bindLong(4, BookmarkDao_Impl.this.__dateConverter.toTimestamp(bookmark.getDate()));
                statement.bindLong(5, bookmark.getLanguageId());
                // Parameter 6 binds the bookmark's current url for the WHERE clause. If setUrl
                // changed the url before update, the statement looks for a row with the new url,
                // not the old one.
                if (bookmark.getUrl() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, bookmark.getUrl());
                }

            }
        };
        this.__preparedStmtOfRemoveByUrl = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Unlike delete(), this uses LIKE, so % and _ in the argument act as wildcards and
                // ASCII letters match regardless of case. A url containing _ therefore also
                // matches rows that differ from it in that one character.
                return "DELETE FROM BOOKMARK where url like ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // With no WHERE clause, this statement removes every row in the table.
                return "DELETE FROM BOOKMARK";
            }
        };
    }

    @Override
    public void insert(Bookmark... bookmarks) {
        this.__db.b();
        this.__db.c();

        try {
            // The whole varargs array goes through in one call. If any row throws, control skips
            // the call after this one and goes straight to the finally block.
            this.__insertionAdapterOfBookmark.insert(bookmarks);
            this.__db.t();
        } finally {
            this.__db.g();
        }

    }

    @Override
    public void delete(Bookmark bookmark) {
        this.__db.b();
        this.__db.c();

        try {
            // When no row has this url, the DELETE affects zero rows and no error is raised.
            this.__deletionAdapterOfBookmark.handle(bookmark);
            this.__db.t();
        } finally {
            this.__db.g();
        }

    }

    @Override
    public void update(Bookmark bookmark) {
        this.__db.b();
        this.__db.c();

        try {
            this.__updateAdapterOfBookmark.handle(bookmark);
            this.__db.t();
        } finally {
            this.__db.g();
        }

    }

    @Override
    public void removeByUrl(String url) {
        this.__db.b();
        // The shared statement is acquired before binding and released in finally, so it goes back
        // for reuse even when execution throws.
        SupportSQLiteStatement statement = this.__preparedStmtOfRemoveByUrl.acquire();
        // A null url binds SQL NULL, and `url LIKE NULL` is never true, so nothing is deleted.
        if (url == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, url);
        }

        this.__db.c();

        try {
            statement.executeUpdateDelete();
            this.__db.t();
        } finally {
            this.__db.g();
            this.__preparedStmtOfRemoveByUrl.release(statement);
        }

    }

    @Override
    public void deleteAll() {
        this.__db.b();
        // This follows the same acquire and release pattern as removeByUrl, with nothing to bind.
        SupportSQLiteStatement statement = this.__preparedStmtOfDeleteAll.acquire();
        this.__db.c();

        try {
            statement.executeUpdateDelete();
            this.__db.t();
        } finally {
            this.__db.g();
            this.__preparedStmtOfDeleteAll.release(statement);
        }

    }

    @Override
    public List<Bookmark> getAll() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from BOOKMARK", 0);
        this.__db.b();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);

        try {
            // Column indexes are resolved by name once before the loop, so each row is then read
            // by index.
            int urlColumn = CursorUtil.b(cursor, "url");
            int teaserTypeColumn = CursorUtil.b(cursor, "teaserType");
            int teaserNameColumn = CursorUtil.b(cursor, "teaserName");
            int dateColumn = CursorUtil.b(cursor, "date");
            int languageIdColumn = CursorUtil.b(cursor, "languageId");
            // The list is sized from the cursor's row count; an empty table gives an empty list,
            // not null.
            ArrayList<Bookmark> list = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
                String url = cursor.getString(urlColumn);
                int teaserType = cursor.getInt(teaserTypeColumn);
                String teaserName = cursor.getString(teaserNameColumn);
                long timestamp = cursor.getLong(dateColumn);
                Date date = this.__dateConverter.toDate(timestamp);
                int languageId = cursor.getInt(languageIdColumn);
                list.add(new Bookmark(url, teaserType, teaserName, date, languageId));
            }

            ArrayList<Bookmark> result = list;
            return result;
        } finally {
            // The cursor is closed before the query is released, on success and on exception
            // alike.
            cursor.close();
            query.release();
        }
    }

    @Override
    public LiveData<List<Bookmark>> getAllBookMarkAsLiveData() {
        // The query is acquired once here and reused by every run of the callable below. It is
        // released only in finalize, not after each run.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from BOOKMARK", 0);
        // Passing the BOOKMARK table name ties the returned LiveData to that table; each run of
        // the callable reads the whole table afresh.
        return this.__db.i().createLiveData(new String[]{"BOOKMARK"}, false, new Callable<List<Bookmark>>() {
            @Override
            public List<Bookmark> call() throws Exception {
                Cursor cursor = DBUtil.query(BookmarkDao_Impl.this.__db, statement, false, null);

                List<Bookmark> result;
                try {
                    int urlColumn = CursorUtil.b(cursor, "url");
                    int teaserTypeColumn = CursorUtil.b(cursor, "teaserType");
                    int teaserNameColumn = CursorUtil.b(cursor, "teaserName");
                    int dateColumn = CursorUtil.b(cursor, "date");
                    int languageIdColumn = CursorUtil.b(cursor, "languageId");
                    ArrayList<Bookmark> list = new ArrayList<>(cursor.getCount());

                    while(cursor.moveToNext()) {
                        String url = cursor.getString(urlColumn);
                        int teaserType = cursor.getInt(teaserTypeColumn);
                        String teaserName = cursor.getString(teaserNameColumn);
                        long timestamp = cursor.getLong(dateColumn);
                        Date date = BookmarkDao_Impl.this.__dateConverter.toDate(timestamp);
                        int languageId = cursor.getInt(languageIdColumn);
                        list.add(new Bookmark(url, teaserType, teaserName, date, languageId));
                    }

                    result = list;
                } finally {
                    // Only the cursor is closed here; the statement must outlive this run because
                    // later runs reuse it.
                    cursor.close();
                }
                return result;
            }

            @Override
            protected void finalize() {
                // The statement is released when the callable is finalized, so its lifetime
                // follows that of the callable rather than any one query run.
                statement.release();
            }
        });
    }

    @Override
    public Bookmark getByUrl(String url) {
        // As in removeByUrl, LIKE treats % and _ as wildcards and ignores ASCII case, so the url
        // given may match a different row.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from BOOKMARK where url like ?", 1);
        // A null url binds NULL, which matches no row, so the method returns null.
        if (url == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, url);
        }

        this.__db.b();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);

        Bookmark result;
        try {
            int urlColumn = CursorUtil.b(cursor, "url");
            int teaserTypeColumn = CursorUtil.b(cursor, "teaserType");
            int teaserNameColumn = CursorUtil.b(cursor, "teaserName");
            int dateColumn = CursorUtil.b(cursor, "date");
            int languageIdColumn = CursorUtil.b(cursor, "languageId");
            Bookmark found;
            // Only the first row is read. When the LIKE pattern matches several rows, the query
            // has no ORDER BY, so which one comes first is not fixed.
            if (cursor.moveToFirst()) {
                String bookmarkUrl = cursor.getString(urlColumn);
                int teaserType = cursor.getInt(teaserTypeColumn);
                String teaserName = cursor.getString(teaserNameColumn);
                long timestamp = cursor.getLong(dateColumn);
                Date date = this.__dateConverter.toDate(timestamp);
                int languageId = cursor.getInt(languageIdColumn);
                found = new Bookmark(bookmarkUrl, teaserType, teaserName, date, languageId);
            } else {
                // A miss returns null rather than throwing, so callers must check the result.
                found = null;
            }

            result = found;
        } finally {
            cursor.close();
            query.release();
        }

        return result;
    }

    @Override
    public int getCount() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) From BOOKMARK", 0);
        this.__db.b();
        Cursor cursor = DBUtil.query(this.__db, query, false, null);

        int count;
        try {
            // COUNT(*) yields one row even for an empty table (value 0); the else branch only
            // covers a cursor with no rows at all.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            } else {
                count = 0;
            }
        } finally {
            cursor.close();
            query.release();
        }

        return count;
    }
}
