/*
 * Stores and reads EPGAlarm records in the EPGALARM SQLite table through Room. Each alarm's
 * timeslot, serialized tracking info and embedded EpisodeItem fields are flattened into eleven
 * columns. The constructor builds the insert and delete adapters and two reusable DELETE
 * statements once. Every write method checks it is off the main thread, then runs its statement in
 * a transaction. The list-returning readers map each cursor row back through the same three
 * converters used for writing, while getAllBookMarkAsLiveData hands that mapping to Room's
 * invalidation tracker so observers get a fresh list whenever the table changes.
 */
package de.dw.mobile.data.epg;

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
import de.dw.mobile.core.db.converter.ImageConverter;
import de.dw.mobile.core.db.converter.TrackingInfoConverter;
import de.dw.mobile.data.tracking.TrackingInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The list readers share one row-to-object mapping that is written out separately in each of the
 * four query methods, so a column change must be repeated in all four copies and in bind.
 */
public final class EPGAlarmDao_Impl implements EPGAlarmDao {
  /**
   * The adapters, shared statements and queries are all bound to this database, which also
   * supplies the transaction and invalidation-tracker calls used below.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT OR REPLACE statement for both insert overloads, so an insert that
   * collides with an existing row on a unique constraint replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<EPGAlarm> __insertionAdapterOfEPGAlarm;

  /**
   * The three converters belong to this DAO instance and work in both directions: serialize and
   * toTimestamp when binding, deserialize and toDate when reading, so stored values must
   * round-trip through the same pair.
   */
  private final TrackingInfoConverter __trackingInfoTypConverter = new TrackingInfoConverter();

  private final DateConverter __dateConverter = new DateConverter();

  private final ImageConverter __imageTypConverter = new ImageConverter();

  /**
   * Matches on timeslot only, so delete(epgAlarm) removes whatever row has that timeslot
   * regardless of the alarm's other fields.
   */
  private final EntityDeletionOrUpdateAdapter<EPGAlarm> __deletionAdapterOfEPGAlarm;

  /**
   * Each shared statement is handed out by acquire and must be returned by release after use so
   * the same statement can be reused by the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveByTimeSlot;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EPGAlarmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEPGAlarm = new EntityInsertionAdapter<EPGAlarm>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the parameter order: bind must fill indexes 1 through 11 in
        // exactly this sequence, timeslot first and channelId last.
        return "INSERT OR REPLACE INTO `EPGALARM` (`timeslot`,`trackingInfo`,`description`,`programDescription`,`name`,`languageId`,`localLanguageName`,`startDate`,`endDate`,`image`,`channelId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EPGAlarm value) {
        // Timeslot is a primitive long, so index 1 is never bound to NULL.
        stmt.bindLong(1, value.getTimeslot());
        final String _tmp;
        // A null result from the converter is stored as SQL NULL rather than as text.
        _tmp = __trackingInfoTypConverter.serialize(value.getTrackingInfo());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The EpisodeItem is flattened into columns 3 to 11, and when it is null every one of
        // those columns is bound to NULL, which is exactly the state the readers test for to
        // rebuild a null item.
        final EpisodeItem _tmpItem = value.getEpisodeItem();
        if (_tmpItem != null) {
          if (_tmpItem.getDescription() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpItem.getDescription());
          }
          if (_tmpItem.getProgramDescription() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpItem.getProgramDescription());
          }
          if (_tmpItem.getName() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpItem.getName());
          }
          // languageId and channelId are bound as plain numbers, so a stored non-null item always
          // has non-null columns 6 and 11 and reads back as an EpisodeItem even when all its
          // strings are null.
          stmt.bindLong(6, _tmpItem.getLanguageId());
          if (_tmpItem.getLocalLanguageName() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpItem.getLocalLanguageName());
          }
          // Dates are bound as numeric timestamps from the converter with no null branch, unlike
          // the string columns.
          stmt.bindLong(8, __dateConverter.toTimestamp(_tmpItem.getStartDate()));
          stmt.bindLong(9, __dateConverter.toTimestamp(_tmpItem.getEndDate()));
          final String _tmp_3;
          _tmp_3 = __imageTypConverter.serialize(_tmpItem.getImage());
          if (_tmp_3 == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp_3);
          }
          stmt.bindLong(11, _tmpItem.getChannelId());
        } else {
          // Columns 6 and 11, never NULL for a present item, are NULL here, which keeps the
          // all-null test in the readers exact.
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
        }
      }
    };
    this.__deletionAdapterOfEPGAlarm = new EntityDeletionOrUpdateAdapter<EPGAlarm>(__db) {
      @Override
      public String createQuery() {
        // Only the key column is bound, so index 1 is the sole parameter.
        return "DELETE FROM `EPGALARM` WHERE `timeslot` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EPGAlarm value) {
        stmt.bindLong(1, value.getTimeslot());
      }
    };
    this.__preparedStmtOfRemoveByTimeSlot = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Compares timeslot with LIKE against the bound number; getByTimeSlot uses the same
        // comparison, so both select the same rows for a given value.
        final String _query = "DELETE from EPGALARM where timeslot like ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Unconditional DELETE that empties the whole table.
        final String _query = "DELETE FROM EPGALARM";
        return _query;
      }
    };
  }

  @Override
  public void insert(final EPGAlarm entity) {
    // Room throws here when called on the main thread unless the database was built to allow it,
    // so callers must run this on a background thread.
    __db.assertNotMainThread();
    // setTransactionSuccessful marks the write for commit, and endTransaction in finally commits
    // it or, if insert threw, rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEPGAlarm.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final EPGAlarm... entity) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEPGAlarm.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EPGAlarm epgAlarm) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle binds the alarm's timeslot and runs the DELETE; a timeslot with no matching row
      // deletes nothing and raises no error.
      __deletionAdapterOfEPGAlarm.handle(epgAlarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeByTimeSlot(final long timeSlot) {
    __db.assertNotMainThread();
    // The statement is acquired and bound before the transaction starts and released only after
    // endTransaction, so it is not handed out again while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveByTimeSlot.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeSlot);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release sits in finally so the shared statement is returned even when the delete throws.
      __preparedStmtOfRemoveByTimeSlot.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotMainThread();
    // There are no parameters, so the acquired statement is executed as is.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<EPGAlarm> getAll() {
    final String _sql = "select * from EPGALARM";
    // acquire takes a pooled query object sized for zero bind arguments, and release in the
    // finally block returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    // false skips copying the cursor into memory and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query, not per row, and a missing column
      // throws here instead of yielding misread data.
      final int _cursorIndexOfTimeslot = CursorUtil.getColumnIndexOrThrow(_cursor, "timeslot");
      final int _cursorIndexOfTrackingInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingInfo");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfProgramDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "programDescription");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfLocalLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "localLanguageName");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<EPGAlarm> _result = new ArrayList<EPGAlarm>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EPGAlarm _item;
        final long _tmpTimeslot;
        _tmpTimeslot = _cursor.getLong(_cursorIndexOfTimeslot);
        final TrackingInfo _tmpTrackingInfo;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTrackingInfo);
        // A NULL trackingInfo column reaches the converter as a null string, and its result goes
        // straight to the constructor.
        _tmpTrackingInfo = __trackingInfoTypConverter.deserialize(_tmp);
        final EpisodeItem _tmpItem;
        // A row yields a null EpisodeItem only when all nine flattened columns are NULL, mirroring
        // bind's null-item branch; if any one is set, a new item is filled from all nine, so a row
        // with only name set gives an item whose other strings are null.
        if (((_cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfProgramDescription)) && _cursor.isNull(_cursorIndexOfName)) && _cursor.isNull(_cursorIndexOfLanguageId) && _cursor.isNull(_cursorIndexOfLocalLanguageName) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpItem = null;
        } else {
          _tmpItem = new EpisodeItem();
          _tmpItem.setDescription(_cursor.getString(_cursorIndexOfDescription));
          _tmpItem.setProgramDescription(_cursor.getString(_cursorIndexOfProgramDescription));
          _tmpItem.setName(_cursor.getString(_cursorIndexOfName));
          _tmpItem.setLanguageId(_cursor.getInt(_cursorIndexOfLanguageId));
          _tmpItem.setLocalLanguageName(_cursor.getString(_cursorIndexOfLocalLanguageName));
          final long _tmp_2;
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
          // The stored timestamp goes back to a Date through the same converter that produced it
          // on insert.
          _tmpItem.setStartDate(__dateConverter.toDate(_tmp_2));
          final long _tmp_4;
          _tmp_4 = _cursor.getLong(_cursorIndexOfEndDate);
          _tmpItem.setEndDate(__dateConverter.toDate(_tmp_4));
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfImage);
          _tmpItem.setImage(__imageTypConverter.deserialize(_tmp_6));
          _tmpItem.setChannelId(_cursor.getInt(_cursorIndexOfChannelId));
        }
        // The constructor takes timeslot, item and tracking info in that order, which differs from
        // the column order.
        _item = new EPGAlarm(_tmpTimeslot,_tmpItem,_tmpTrackingInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are freed in finally, so both are released even when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EPGAlarm> getByInterval(final long fromSlot, final long toSlot) {
    // Both bounds are inclusive: fromSlot 10 and toSlot 20 return rows with timeslots 10, 15 and
    // 20, while fromSlot greater than toSlot returns an empty list.
    final String _sql = "select * from EPGALARM where timeslot >= ? AND timeslot <=  ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Arguments bind by 1-based position, fromSlot to the first placeholder and toSlot to the
    // second.
    _statement.bindLong(_argIndex, fromSlot);
    _argIndex = 2;
    _statement.bindLong(_argIndex, toSlot);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimeslot = CursorUtil.getColumnIndexOrThrow(_cursor, "timeslot");
      final int _cursorIndexOfTrackingInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingInfo");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfProgramDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "programDescription");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfLocalLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "localLanguageName");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final List<EPGAlarm> _result = new ArrayList<EPGAlarm>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EPGAlarm _item;
        final long _tmpTimeslot;
        // The mapping from here on copies getAll's loop line for line.
        _tmpTimeslot = _cursor.getLong(_cursorIndexOfTimeslot);
        final TrackingInfo _tmpTrackingInfo;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTrackingInfo);
        _tmpTrackingInfo = __trackingInfoTypConverter.deserialize(_tmp);
        final EpisodeItem _tmpItem;
        if (((_cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfProgramDescription)) && _cursor.isNull(_cursorIndexOfName)) && _cursor.isNull(_cursorIndexOfLanguageId) && _cursor.isNull(_cursorIndexOfLocalLanguageName) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpItem = null;
        } else {
          _tmpItem = new EpisodeItem();
          _tmpItem.setDescription(_cursor.getString(_cursorIndexOfDescription));
          _tmpItem.setProgramDescription(_cursor.getString(_cursorIndexOfProgramDescription));
          _tmpItem.setName(_cursor.getString(_cursorIndexOfName));
          _tmpItem.setLanguageId(_cursor.getInt(_cursorIndexOfLanguageId));
          _tmpItem.setLocalLanguageName(_cursor.getString(_cursorIndexOfLocalLanguageName));
          final long _tmp_2;
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
          _tmpItem.setStartDate(__dateConverter.toDate(_tmp_2));
          final long _tmp_4;
          _tmp_4 = _cursor.getLong(_cursorIndexOfEndDate);
          _tmpItem.setEndDate(__dateConverter.toDate(_tmp_4));
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfImage);
          _tmpItem.setImage(__imageTypConverter.deserialize(_tmp_6));
          _tmpItem.setChannelId(_cursor.getInt(_cursorIndexOfChannelId));
        }
        _item = new EPGAlarm(_tmpTimeslot,_tmpItem,_tmpTrackingInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    // Counts every row in the table and takes no bind arguments.
    final String _sql = "SELECT COUNT(*) From EPGALARM";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // A COUNT query returns one row, but the moveToFirst check still yields 0 if the cursor
      // comes back empty.
      if(_cursor.moveToFirst()) {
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

  @Override
  public List<EPGAlarm> getByTimeSlot(final long timeSlot) {
    // Binds the timeslot into the same LIKE comparison used by removeByTimeSlot and returns every
    // matching row, or an empty list when none match.
    final String _sql = "select * from EPGALARM where timeslot like ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeSlot);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimeslot = CursorUtil.getColumnIndexOrThrow(_cursor, "timeslot");
      final int _cursorIndexOfTrackingInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingInfo");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfProgramDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "programDescription");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
      final int _cursorIndexOfLocalLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "localLanguageName");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
      final List<EPGAlarm> _result = new ArrayList<EPGAlarm>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EPGAlarm _item;
        final long _tmpTimeslot;
        _tmpTimeslot = _cursor.getLong(_cursorIndexOfTimeslot);
        final TrackingInfo _tmpTrackingInfo;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTrackingInfo);
        _tmpTrackingInfo = __trackingInfoTypConverter.deserialize(_tmp);
        final EpisodeItem _tmpItem;
        // The same all-null test as the other readers decides whether the alarm carries an
        // EpisodeItem.
        if (((_cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfProgramDescription)) && _cursor.isNull(_cursorIndexOfName)) && _cursor.isNull(_cursorIndexOfLanguageId) && _cursor.isNull(_cursorIndexOfLocalLanguageName) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpItem = null;
        } else {
          _tmpItem = new EpisodeItem();
          _tmpItem.setDescription(_cursor.getString(_cursorIndexOfDescription));
          _tmpItem.setProgramDescription(_cursor.getString(_cursorIndexOfProgramDescription));
          _tmpItem.setName(_cursor.getString(_cursorIndexOfName));
          _tmpItem.setLanguageId(_cursor.getInt(_cursorIndexOfLanguageId));
          _tmpItem.setLocalLanguageName(_cursor.getString(_cursorIndexOfLocalLanguageName));
          final long _tmp_2;
          _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
          _tmpItem.setStartDate(__dateConverter.toDate(_tmp_2));
          final long _tmp_4;
          _tmp_4 = _cursor.getLong(_cursorIndexOfEndDate);
          _tmpItem.setEndDate(__dateConverter.toDate(_tmp_4));
          final String _tmp_6;
          _tmp_6 = _cursor.getString(_cursorIndexOfImage);
          _tmpItem.setImage(__imageTypConverter.deserialize(_tmp_6));
          _tmpItem.setChannelId(_cursor.getInt(_cursorIndexOfChannelId));
        }
        _item = new EPGAlarm(_tmpTimeslot,_tmpItem,_tmpTrackingInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<EPGAlarm>> getAllBookMarkAsLiveData() {
    final String _sql = "select * from EPGALARM";
    // The pooled query is acquired once and kept for the LiveData's whole life, because the
    // callable below reuses it on every rerun.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array tells the invalidation tracker which writes trigger a reload, and false
    // means the callable is not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"EPGALARM"}, false, new Callable<List<EPGAlarm>>() {
      @Override
      public List<EPGAlarm> call() throws Exception {
        // call runs on Room's background executor, so no main-thread assertion is made here; each
        // run opens and closes its own cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfTimeslot = CursorUtil.getColumnIndexOrThrow(_cursor, "timeslot");
          final int _cursorIndexOfTrackingInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "trackingInfo");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfProgramDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "programDescription");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLanguageId = CursorUtil.getColumnIndexOrThrow(_cursor, "languageId");
          final int _cursorIndexOfLocalLanguageName = CursorUtil.getColumnIndexOrThrow(_cursor, "localLanguageName");
          final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
          final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
          final List<EPGAlarm> _result = new ArrayList<EPGAlarm>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EPGAlarm _item;
            final long _tmpTimeslot;
            _tmpTimeslot = _cursor.getLong(_cursorIndexOfTimeslot);
            final TrackingInfo _tmpTrackingInfo;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTrackingInfo);
            _tmpTrackingInfo = __trackingInfoTypConverter.deserialize(_tmp);
            final EpisodeItem _tmpItem;
            if (((_cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfProgramDescription)) && _cursor.isNull(_cursorIndexOfName)) && _cursor.isNull(_cursorIndexOfLanguageId) && _cursor.isNull(_cursorIndexOfLocalLanguageName) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpItem = null;
            } else {
              _tmpItem = new EpisodeItem();
              _tmpItem.setDescription(_cursor.getString(_cursorIndexOfDescription));
              _tmpItem.setProgramDescription(_cursor.getString(_cursorIndexOfProgramDescription));
              _tmpItem.setName(_cursor.getString(_cursorIndexOfName));
              _tmpItem.setLanguageId(_cursor.getInt(_cursorIndexOfLanguageId));
              _tmpItem.setLocalLanguageName(_cursor.getString(_cursorIndexOfLocalLanguageName));
              final long _tmp_2;
              _tmp_2 = _cursor.getLong(_cursorIndexOfStartDate);
              _tmpItem.setStartDate(__dateConverter.toDate(_tmp_2));
              final long _tmp_4;
              _tmp_4 = _cursor.getLong(_cursorIndexOfEndDate);
              _tmpItem.setEndDate(__dateConverter.toDate(_tmp_4));
              final String _tmp_6;
              _tmp_6 = _cursor.getString(_cursorIndexOfImage);
              _tmpItem.setImage(__imageTypConverter.deserialize(_tmp_6));
              _tmpItem.setChannelId(_cursor.getInt(_cursorIndexOfChannelId));
            }
            _item = new EPGAlarm(_tmpTimeslot,_tmpItem,_tmpTrackingInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run, because the query object must survive for
          // later reruns.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query is released only when this callable is garbage collected, since the
        // code marks no other end to the LiveData's use of it.
        _statement.release();
      }
    });
  }
}
