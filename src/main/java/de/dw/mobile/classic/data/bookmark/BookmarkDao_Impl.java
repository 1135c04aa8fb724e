/*
 * Carries out BookmarkDao against a Room database. Writes go through three entity adapters and two
 * shared statements, all built once in the constructor. Reads acquire a pooled RoomSQLiteQuery,
 * map each cursor row to a new Bookmark by column name, and release the query. Dates are stored as
 * longs through a DateConverter this class owns. Matching by url differs by path: the delete and
 * update adapters use url =, while removeByUrl and getByUrl use LIKE.
 */
package de.dw.mobile.classic.data.bookmark;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import de.dw.mobile.classic.core.db.converter.DateConverter;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every write keeps one order: the assert, then beginTransaction, the write inside try, and setTransactionSuccessful
 * only after the write returns. endTransaction sits in finally so it runs even when the write throws.
 */
public final class BookmarkDao_Impl implements BookmarkDao {
    /**
     * Owned by this DAO and used for the date column in both directions: toTimestamp when binding,
     * toDate when reading.
     */
    private final DateConverter __dateConverter = new DateConverter();

    /**
     * Every statement, transaction and query in this class runs against this one database.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Bookmark> __insertionAdapterOfBookmark;

    private final EntityDeletionOrUpdateAdapter<Bookmark> __deletionAdapterOfBookmark;

    private final EntityDeletionOrUpdateAdapter<Bookmark> __updateAdapterOfBookmark;

    /**
     * Shared statements are compiled once and reused. Each user must acquire one before binding
     * and release it afterwards, so the next caller can get it.
     */
    private final SharedSQLiteStatement __preparedStmtOfRemoveByUrl;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public BookmarkDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(__db) {
            @Override
            public String createQuery() {
                // On a constraint conflict, SQLite deletes the old row and inserts this one
                // instead of failing. So inserting a bookmark that conflicts with a stored one
                // overwrites it.
                return "INSERT OR REPLACE INTO `BOOKMARK` (`url`,`teaserType`,`teaserName`,`date`,`languageId`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Bookmark value) {
                // Positions are 1-based and follow the column list: 1 url, 2 teaserType, 3
                // teaserName, 4 date, 5 languageId. A null url or teaserName is stored as NULL.
                if (value.getUrl() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUrl());
                }
                stmt.bindLong(2, value.getTeaserType());
                if (value.getTeaserName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTeaserName());
                }
                stmt.bindLong(4, __dateConverter.toTimestamp(value.getDate()));
                stmt.bindLong(5, value.getLanguageId());
            }
        };
        this.__deletionAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
            @Override
            public String createQuery() {
                // Exact equality: a null url binds NULL, and url = NULL is never true, so nothing
                // is deleted.
                return "DELETE FROM `BOOKMARK` WHERE `url` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Bookmark value) {
                if (value.getUrl() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUrl());
                }
            }
        };
        this.__updateAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(__db) {
            @Override
            public String createQuery() {
                // Position 6 is the WHERE url and gets the same url as position 1, so the row is
                // found by the bookmark's current url and url is written back unchanged. A
                // bookmark whose url was changed with setUrl matches a row under the new url, not
                // the old one.
                return "UPDATE OR REPLACE `BOOKMARK` SET `url` = ?,`teaserType` = ?,`teaserName` = ?,`date` = ?,`languageId` = ? WHERE `url` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Bookmark value) {
                if (value.getUrl() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUrl());
                }
                stmt.bindLong(2, value.getTeaserType());
                if (value.getTeaserName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTeaserName());
                }
                stmt.bindLong(4, __dateConverter.toTimestamp(value.getDate()));
                stmt.bindLong(5, value.getLanguageId());
                if (value.getUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUrl());
                }
            }
        };
        this.__preparedStmtOfRemoveByUrl = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Unlike the = in the deletion adapter, LIKE in SQLite ignores ASCII case and
                // treats % and _ in the argument as wildcards, so "a_c" also removes "abc".
                return "DELETE FROM BOOKMARK where url like ?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM BOOKMARK";
            }
        };
    }

    @Override
    public void insert(final Object... bookmarks) {
        // Arrays.copyOf into a Bookmark[] throws ArrayStoreException if any element is not a
        // Bookmark. The copy's static type is Bookmark[], so the call binds to the Bookmark...
        // overload below rather than back to this method.
        insert(java.util.Arrays.copyOf(bookmarks, bookmarks.length, Bookmark[].class));
    }

    /**
     * All bookmarks go into one transaction: if the adapter throws partway,
     * setTransactionSuccessful is skipped and none are kept. An empty array still opens and
     * commits an empty transaction.
     */
    public void insert(final Bookmark... bookmarks) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBookmark.insert(bookmarks);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final Bookmark bookmark) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns the number of updated rows, which is discarded. If no row matches the
            // url, the table is left unchanged and no error is raised.
            __updateAdapterOfBookmark.handle(bookmark);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final Object bookmark) {
        // The cast throws ClassCastException for a non-Bookmark, and its static type selects
        // delete(Bookmark) below instead of recursing.
        delete((Bookmark) bookmark);
    }

    public void delete(final Bookmark bookmark) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfBookmark.handle(bookmark);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before beginTransaction and released in finally after endTransaction, so it is
        // handed back on every path and can be reused.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Deletes every row; the number deleted is not returned.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void removeByUrl(final String url) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveByUrl.acquire();
        // Arguments are bound before beginTransaction. A null url binds NULL, and LIKE NULL is never true, so
        // nothing is deleted.
        int _argIndex = 1;
        if (url == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, url);
        }
        __db.beginTransaction();
        try {
            // The number of deleted rows is discarded, so callers cannot tell whether anything
            // matched.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfRemoveByUrl.release(_stmt);
        }
    }

    @Override
    public List<Bookmark> getAll() {
        final String _sql = "select * from BOOKMARK";
        // The second argument is the number of bind arguments, zero here. The query is released in
        // finally even if mapping throws.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column order from select * does not matter: each index is looked up by name once
            // before the loop, and getColumnIndexOrThrow throws if a column is missing.
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfTeaserType = CursorUtil.getColumnIndexOrThrow(_cursor, "teaserType");
            final int _cursorIndexOfTeaserName = CursorUtil.getColumnIndexOrThrow(_cursor, "teaserName");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
            // Sized to the row count. An empty table yields an empty list, never null.
            final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Bookmark _item;
                final String _tmpUrl;
                // NULL url and teaserName come back as null, while teaserType and languageId are
                // read with getInt.
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final int _tmpTeaserType;
                _tmpTeaserType = _cursor.getInt(_cursorIndexOfTeaserType);
                final String _tmpTeaserName;
                if (_cursor.isNull(_cursorIndexOfTeaserName)) {
                    _tmpTeaserName = null;
                } else {
                    _tmpTeaserName = _cursor.getString(_cursorIndexOfTeaserName);
                }
                final Date _tmpDate;
                final long _tmp;
                // The stored long is turned back into a Date by the same converter used for
                // writing.
                _tmp = _cursor.getLong(_cursorIndexOfDate);
                _tmpDate = __dateConverter.toDate(_tmp);
                final int _tmpLanguageId;
                _tmpLanguageId = _cursor.getInt(_cursorIndexOfLanguageId);
                _item = new Bookmark(_tmpUrl,_tmpTeaserType,_tmpTeaserName,_tmpDate,_tmpLanguageId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<Bookmark>> getAllBookMarkAsLiveData() {
        final String _sql = "select * from BOOKMARK";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room reruns call whenever the BOOKMARK table is invalidated while the LiveData is
        // observed. There is no assertNotSuspendingTransaction here because the query runs later,
        // inside call, not during this method.
        return __db.getInvalidationTracker().createLiveData(new String[]{"BOOKMARK"}, false, new Callable<List<Bookmark>>() {
            @Override
            public List<Bookmark> call() throws Exception {
                // The same _statement is reused for every run, so it is not released here; only
                // the cursor is closed after each run.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
                    final int _cursorIndexOfTeaserType = CursorUtil.getColumnIndexOrThrow(_cursor, "teaserType");
                    final int _cursorIndexOfTeaserName = CursorUtil.getColumnIndexOrThrow(_cursor, "teaserName");
                    final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
                    final List<Bookmark> _result = new ArrayList<Bookmark>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Bookmark _item;
                        final String _tmpUrl;
                        if (_cursor.isNull(_cursorIndexOfUrl)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                        }
                        final int _tmpTeaserType;
                        _tmpTeaserType = _cursor.getInt(_cursorIndexOfTeaserType);
                        final String _tmpTeaserName;
                        if (_cursor.isNull(_cursorIndexOfTeaserName)) {
                            _tmpTeaserName = null;
                        } else {
                            _tmpTeaserName = _cursor.getString(_cursorIndexOfTeaserName);
                        }
                        final Date _tmpDate;
                        final long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfDate);
                        _tmpDate = __dateConverter.toDate(_tmp);
                        final int _tmpLanguageId;
                        _tmpLanguageId = _cursor.getInt(_cursorIndexOfLanguageId);
                        _item = new Bookmark(_tmpUrl,_tmpTeaserType,_tmpTeaserName,_tmpDate,_tmpLanguageId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The pooled query is handed back only when the callable is garbage-collected,
                // since every future run needs it.
                _statement.release();
            }
        });
    }

    @Override
    public Bookmark getByUrl(final String url) {
        // Uses LIKE, so matching ignores ASCII case and any % or _ in url acts as a wildcard. A
        // null url binds NULL, matches nothing and gives null.
        final String _sql = "select * from BOOKMARK where url like ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfTeaserType = CursorUtil.getColumnIndexOrThrow(_cursor, "teaserType");
            final int _cursorIndexOfTeaserName = CursorUtil.getColumnIndexOrThrow(_cursor, "teaserName");
            final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
            final Bookmark _result;
            // Only the first row is read. If the pattern matches several rows, which one comes
            // first is not fixed, because the query has no ORDER BY. No row gives null.
            if (_cursor.moveToFirst()) {
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final int _tmpTeaserType;
                _tmpTeaserType = _cursor.getInt(_cursorIndexOfTeaserType);
                final String _tmpTeaserName;
                if (_cursor.isNull(_cursorIndexOfTeaserName)) {
                    _tmpTeaserName = null;
                } else {
                    _tmpTeaserName = _cursor.getString(_cursorIndexOfTeaserName);
                }
                final Date _tmpDate;
                final long _tmp;
                _tmp = _cursor.getLong(_cursorIndexOfDate);
                _tmpDate = __dateConverter.toDate(_tmp);
                final int _tmpLanguageId;
                _tmpLanguageId = _cursor.getInt(_cursorIndexOfLanguageId);
                _result = new Bookmark(_tmpUrl,_tmpTeaserType,_tmpTeaserName,_tmpDate,_tmpLanguageId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getCount() {
        // COUNT(*) always yields one row, so the 0 fallback applies only if the cursor has none.
        final String _sql = "SELECT COUNT(*) From BOOKMARK";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Lists no converters; the DateConverter this DAO uses is the one it creates in
     * __dateConverter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
