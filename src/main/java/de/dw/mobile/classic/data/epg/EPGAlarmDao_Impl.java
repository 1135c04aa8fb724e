/*
 * Implements EPGAlarmDao on a RoomDatabase. Writes go through an insertion adapter, a deletion
 * adapter or two shared delete statements. Reads run SELECTs and map each cursor row back into an
 * EPGAlarm. The three converter fields turn tracking info, dates and images into column values and
 * back, and the same instances serve both directions. Four read methods repeat one row-mapping
 * body, so a column change must be made in the insert binding and in all four copies. Every method
 * except the LiveData query first calls assertNotSuspendingTransaction.
 */
package de.dw.mobile.classic.data.epg;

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

import de.dw.mobile.classic.core.db.converter.DateConverter;
import de.dw.mobile.classic.core.db.converter.ImageConverter;
import de.dw.mobile.classic.core.db.converter.TrackingInfoConverter;

import de.dw.mobile.classic.data.tracking.TrackingInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stores EPGAlarm rows in table EPGALARM, one row per alarm. The nested EpisodeItem is flattened
 * into nine columns on write and rebuilt from them on read. Every write runs between __db.beginTransaction() and
 * __db.endTransaction().
 */
public final class EPGAlarmDao_Impl implements EPGAlarmDao {
  /**
   * Database every adapter and statement below is bound to. It supplies the transactions, the
   * queries and the invalidation tracker behind the LiveData read.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by both insert overloads.
   */
  private final EntityInsertionAdapter<EPGAlarm> __insertionAdapterOfEPGAlarm;

  /**
   * Converter instances shared by the write binding and every read loop, so a serialize change
   * must keep its deserialize counterpart able to read rows already stored.
   */
  private final TrackingInfoConverter __trackingInfoTypConverter = new TrackingInfoConverter();

  private final DateConverter __dateConverter = new DateConverter();

  private final ImageConverter __imageTypConverter = new ImageConverter();

  /**
   * Used by delete(EPGAlarm). Its query matches on timeslot alone.
   */
  private final EntityDeletionOrUpdateAdapter<EPGAlarm> __deletionAdapterOfEPGAlarm;

  /**
   * Shared statements are handed out by acquire and must be given back by release after each use,
   * which removeByTimeSlot and deleteAll do in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveByTimeSlot;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapter and statement objects. No SQL runs until one of the DAO methods is
   * called.
   */
  public EPGAlarmDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEPGAlarm = new EntityInsertionAdapter<EPGAlarm>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a unique or primary key be replaced rather than
        // failing the insert. The column order here fixes the bind indexes 1 to 11 used below, so
        // both must change together.
        return "INSERT OR REPLACE INTO `EPGALARM` (`timeslot`,`trackingInfo`,`description`,`programDescription`,`name`,`languageId`,`localLanguageName`,`startDate`,`endDate`,`image`,`channelId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EPGAlarm value) {
        // Bound with bindLong, so the timeslot column is never written as NULL.
        stmt.bindLong(1, value.getTimeslot());
        // A null result from the converter is stored as SQL NULL instead of being passed to
        // bindString.
        final String _tmp = __trackingInfoTypConverter.serialize(value.getTrackingInfo());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final EpisodeItem _tmpEpisodeItem = value.getEpisodeItem();
        // With an EpisodeItem present, its fields fill indexes 3 to 11 in the same order as the
        // column list of the INSERT.
        if (_tmpEpisodeItem != null) {
          if (_tmpEpisodeItem.getDescription() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpEpisodeItem.getDescription());
          }
          if (_tmpEpisodeItem.getProgramDescription() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpEpisodeItem.getProgramDescription());
          }
          if (_tmpEpisodeItem.getName() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpEpisodeItem.getName());
          }
          // languageId, both dates and channelId always go through bindLong, so a non-null
          // EpisodeItem writes at least four non-NULL columns. The readers therefore never see the
          // all-NULL case for it and rebuild a non-null EpisodeItem.
          stmt.bindLong(6, _tmpEpisodeItem.getLanguageId());
          if (_tmpEpisodeItem.getLocalLanguageName() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpEpisodeItem.getLocalLanguageName());
          }
          // Dates are stored as the number returned by toTimestamp and read back with toDate, so
          // both methods must stay inverse to each other.
          stmt.bindLong(8, __dateConverter.toTimestamp(_tmpEpisodeItem.getStartDate()));
          stmt.bindLong(9, __dateConverter.toTimestamp(_tmpEpisodeItem.getEndDate()));
          final String _tmp_1 = __imageTypConverter.serialize(_tmpEpisodeItem.getImage());
          if (_tmp_1 == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmp_1);
          }
          stmt.bindLong(11, _tmpEpisodeItem.getChannelId());
        } else {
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
        // Only the timeslot of the passed alarm is bound, and its other fields have no effect.
        // When no row matches, nothing is deleted and no error is raised.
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
        // Matches timeslot against the single bound number with LIKE rather than =.
        final String _query = "DELETE from EPGALARM where timeslot like ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table is removed.
        final String _query = "DELETE FROM EPGALARM";
        return _query;
      }
    };
  }

  @Override
  public void insert(final EPGAlarm... channels) {
    // Every write keeps the same order: the assert first, beginTransaction before the statement runs, setTransactionSuccessful only after
    // the statement returned without throwing, and endTransaction in finally so it runs on both success and
    // exception.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All alarms go through one begin/end pair, and if any one throws, setTransactionSuccessful is skipped for the
      // whole batch. An empty array still runs the pair and writes no rows.
      __insertionAdapterOfEPGAlarm.insert(channels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final EPGAlarm epgAlarm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEPGAlarm.insert(epgAlarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final EPGAlarm epgAlarm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEPGAlarm.handle(epgAlarm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeByTimeSlot(final long timeslot) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before beginTransaction. Its release follows endTransaction in finally,
    // so it is handed back on every path, including a failed delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveByTimeSlot.acquire();
    // The query has one placeholder, so the timeslot goes to index 1.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timeslot);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveByTimeSlot.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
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
    // The query object is taken from a pool with zero arguments and given back in finally once the
    // cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for no cursor copy and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so the column order of select
      // * does not matter. A missing column throws at this point.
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
      // Pre-sized to the row count so the list does not grow while rows are added.
      final List<EPGAlarm> _result = new ArrayList<EPGAlarm>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EPGAlarm _item;
        final long _tmpTimeslot;
        _tmpTimeslot = _cursor.getLong(_cursorIndexOfTimeslot);
        final TrackingInfo _tmpTrackingInfo;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfTrackingInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTrackingInfo);
        }
        _tmpTrackingInfo = __trackingInfoTypConverter.deserialize(_tmp);
        final EpisodeItem _tmpEpisodeItem;
        // The EpisodeItem is null only when all nine of its columns are NULL. A single non-NULL
        // column, for example only channelId, yields an EpisodeItem with the other fields null or
        // read as numbers.
        if (_cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfProgramDescription) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLanguageId) && _cursor.isNull(_cursorIndexOfLocalLanguageName) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpEpisodeItem = null;
        } else {
          _tmpEpisodeItem = new EpisodeItem();
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _tmpEpisodeItem.setDescription(_tmpDescription);
          final String _tmpProgramDescription;
          if (_cursor.isNull(_cursorIndexOfProgramDescription)) {
            _tmpProgramDescription = null;
          } else {
            _tmpProgramDescription = _cursor.getString(_cursorIndexOfProgramDescription);
          }
          _tmpEpisodeItem.setProgramDescription(_tmpProgramDescription);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _tmpEpisodeItem.setName(_tmpName);
          final int _tmpLanguageId;
          // languageId, the dates and channelId are read with getInt or getLong without the isNull
          // check the string columns get.
          _tmpLanguageId = _cursor.getInt(_cursorIndexOfLanguageId);
          _tmpEpisodeItem.setLanguageId(_tmpLanguageId);
          final String _tmpLocalLanguageName;
          if (_cursor.isNull(_cursorIndexOfLocalLanguageName)) {
            _tmpLocalLanguageName = null;
          } else {
            _tmpLocalLanguageName = _cursor.getString(_cursorIndexOfLocalLanguageName);
          }
          _tmpEpisodeItem.setLocalLanguageName(_tmpLocalLanguageName);
          final long _tmp_1;
          _tmp_1 = _cursor.getLong(_cursorIndexOfStartDate);
          _tmpEpisodeItem.setStartDate(__dateConverter.toDate(_tmp_1));
          final long _tmp_2;
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
          _tmpEpisodeItem.setEndDate(__dateConverter.toDate(_tmp_2));
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfImage)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfImage);
          }
          _tmpEpisodeItem.setImage(__imageTypConverter.deserialize(_tmp_3));
          final int _tmpChannelId;
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
          _tmpEpisodeItem.setChannelId(_tmpChannelId);
        }
        // Constructor order is timeslot, episode item, tracking info, which differs from the
        // column order.
        _item = new EPGAlarm(_tmpTimeslot,_tmpEpisodeItem,_tmpTrackingInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path, including an exception thrown
      // while mapping a row.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EPGAlarm> getByInterval(final long start, final long end) {
    final String _sql = "select * from EPGALARM where timeslot >= ? AND timeslot <=  ?";
    // Two placeholders, bound in order: start to index 1 and end to index 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    __db.assertNotSuspendingTransaction();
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
        if (_cursor.isNull(_cursorIndexOfTrackingInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTrackingInfo);
        }
        _tmpTrackingInfo = __trackingInfoTypConverter.deserialize(_tmp);
        final EpisodeItem _tmpEpisodeItem;
        // Same all-NULL test as getAll decides whether the alarm gets an EpisodeItem.
        if (_cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfProgramDescription) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLanguageId) && _cursor.isNull(_cursorIndexOfLocalLanguageName) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpEpisodeItem = null;
        } else {
          _tmpEpisodeItem = new EpisodeItem();
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _tmpEpisodeItem.setDescription(_tmpDescription);
          final String _tmpProgramDescription;
          if (_cursor.isNull(_cursorIndexOfProgramDescription)) {
            _tmpProgramDescription = null;
          } else {
            _tmpProgramDescription = _cursor.getString(_cursorIndexOfProgramDescription);
          }
          _tmpEpisodeItem.setProgramDescription(_tmpProgramDescription);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _tmpEpisodeItem.setName(_tmpName);
          final int _tmpLanguageId;
          _tmpLanguageId = _cursor.getInt(_cursorIndexOfLanguageId);
          _tmpEpisodeItem.setLanguageId(_tmpLanguageId);
          final String _tmpLocalLanguageName;
          if (_cursor.isNull(_cursorIndexOfLocalLanguageName)) {
            _tmpLocalLanguageName = null;
          } else {
            _tmpLocalLanguageName = _cursor.getString(_cursorIndexOfLocalLanguageName);
          }
          _tmpEpisodeItem.setLocalLanguageName(_tmpLocalLanguageName);
          final long _tmp_1;
          _tmp_1 = _cursor.getLong(_cursorIndexOfStartDate);
          _tmpEpisodeItem.setStartDate(__dateConverter.toDate(_tmp_1));
          final long _tmp_2;
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
          _tmpEpisodeItem.setEndDate(__dateConverter.toDate(_tmp_2));
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfImage)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfImage);
          }
          _tmpEpisodeItem.setImage(__imageTypConverter.deserialize(_tmp_3));
          final int _tmpChannelId;
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
          _tmpEpisodeItem.setChannelId(_tmpChannelId);
        }
        _item = new EPGAlarm(_tmpTimeslot,_tmpEpisodeItem,_tmpTrackingInfo);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<EPGAlarm> getByTimeSlot(final long timeslot) {
    final String _sql = "select * from EPGALARM where timeslot like ?";
    // One placeholder, filled with the timeslot at index 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, timeslot);
    __db.assertNotSuspendingTransaction();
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
        if (_cursor.isNull(_cursorIndexOfTrackingInfo)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfTrackingInfo);
        }
        _tmpTrackingInfo = __trackingInfoTypConverter.deserialize(_tmp);
        final EpisodeItem _tmpEpisodeItem;
        // Same row mapping as getAll, including the all-NULL rule for EpisodeItem.
        if (_cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfProgramDescription) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLanguageId) && _cursor.isNull(_cursorIndexOfLocalLanguageName) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpEpisodeItem = null;
        } else {
          _tmpEpisodeItem = new EpisodeItem();
          final String _tmpDescription;
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
          }
          _tmpEpisodeItem.setDescription(_tmpDescription);
          final String _tmpProgramDescription;
          if (_cursor.isNull(_cursorIndexOfProgramDescription)) {
            _tmpProgramDescription = null;
          } else {
            _tmpProgramDescription = _cursor.getString(_cursorIndexOfProgramDescription);
          }
          _tmpEpisodeItem.setProgramDescription(_tmpProgramDescription);
          final String _tmpName;
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName);
          }
          _tmpEpisodeItem.setName(_tmpName);
          final int _tmpLanguageId;
          _tmpLanguageId = _cursor.getInt(_cursorIndexOfLanguageId);
          _tmpEpisodeItem.setLanguageId(_tmpLanguageId);
          final String _tmpLocalLanguageName;
          if (_cursor.isNull(_cursorIndexOfLocalLanguageName)) {
            _tmpLocalLanguageName = null;
          } else {
            _tmpLocalLanguageName = _cursor.getString(_cursorIndexOfLocalLanguageName);
          }
          _tmpEpisodeItem.setLocalLanguageName(_tmpLocalLanguageName);
          final long _tmp_1;
          _tmp_1 = _cursor.getLong(_cursorIndexOfStartDate);
          _tmpEpisodeItem.setStartDate(__dateConverter.toDate(_tmp_1));
          final long _tmp_2;
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
          _tmpEpisodeItem.setEndDate(__dateConverter.toDate(_tmp_2));
          final String _tmp_3;
          if (_cursor.isNull(_cursorIndexOfImage)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _cursor.getString(_cursorIndexOfImage);
          }
          _tmpEpisodeItem.setImage(__imageTypConverter.deserialize(_tmp_3));
          final int _tmpChannelId;
          _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
          _tmpEpisodeItem.setChannelId(_tmpChannelId);
        }
        _item = new EPGAlarm(_tmpTimeslot,_tmpEpisodeItem,_tmpTrackingInfo);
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
    // Acquired once and reused by every run of the callable, so it cannot be released inside call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The tracker watches only EPGALARM, so changes to other tables do not refresh this data.
    // false means the callable is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[] {"EPGALARM"}, false, new Callable<List<EPGAlarm>>() {
      @Override
      public List<EPGAlarm> call() throws Exception {
        // Each run opens a fresh cursor on the same query object. There is no
        // assertNotSuspendingTransaction call on this path.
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
            if (_cursor.isNull(_cursorIndexOfTrackingInfo)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfTrackingInfo);
            }
            _tmpTrackingInfo = __trackingInfoTypConverter.deserialize(_tmp);
            final EpisodeItem _tmpEpisodeItem;
            // Same all-NULL test as the other readers.
            if (_cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfProgramDescription) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfLanguageId) && _cursor.isNull(_cursorIndexOfLocalLanguageName) && _cursor.isNull(_cursorIndexOfStartDate) && _cursor.isNull(_cursorIndexOfEndDate) && _cursor.isNull(_cursorIndexOfImage) && _cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpEpisodeItem = null;
            } else {
              _tmpEpisodeItem = new EpisodeItem();
              final String _tmpDescription;
              if (_cursor.isNull(_cursorIndexOfDescription)) {
                _tmpDescription = null;
              } else {
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
              }
              _tmpEpisodeItem.setDescription(_tmpDescription);
              final String _tmpProgramDescription;
              if (_cursor.isNull(_cursorIndexOfProgramDescription)) {
                _tmpProgramDescription = null;
              } else {
                _tmpProgramDescription = _cursor.getString(_cursorIndexOfProgramDescription);
              }
              _tmpEpisodeItem.setProgramDescription(_tmpProgramDescription);
              final String _tmpName;
              if (_cursor.isNull(_cursorIndexOfName)) {
                _tmpName = null;
              } else {
                _tmpName = _cursor.getString(_cursorIndexOfName);
              }
              _tmpEpisodeItem.setName(_tmpName);
              final int _tmpLanguageId;
              _tmpLanguageId = _cursor.getInt(_cursorIndexOfLanguageId);
              _tmpEpisodeItem.setLanguageId(_tmpLanguageId);
              final String _tmpLocalLanguageName;
              if (_cursor.isNull(_cursorIndexOfLocalLanguageName)) {
                _tmpLocalLanguageName = null;
              } else {
                _tmpLocalLanguageName = _cursor.getString(_cursorIndexOfLocalLanguageName);
              }
              _tmpEpisodeItem.setLocalLanguageName(_tmpLocalLanguageName);
              final long _tmp_1;
              _tmp_1 = _cursor.getLong(_cursorIndexOfStartDate);
              _tmpEpisodeItem.setStartDate(__dateConverter.toDate(_tmp_1));
              final long _tmp_2;
              _tmp_2 = _cursor.getLong(_cursorIndexOfEndDate);
              _tmpEpisodeItem.setEndDate(__dateConverter.toDate(_tmp_2));
              final String _tmp_3;
              if (_cursor.isNull(_cursorIndexOfImage)) {
                _tmp_3 = null;
              } else {
                _tmp_3 = _cursor.getString(_cursorIndexOfImage);
              }
              _tmpEpisodeItem.setImage(__imageTypConverter.deserialize(_tmp_3));
              final int _tmpChannelId;
              _tmpChannelId = _cursor.getInt(_cursorIndexOfChannelId);
              _tmpEpisodeItem.setChannelId(_tmpChannelId);
            }
            _item = new EPGAlarm(_tmpTimeslot,_tmpEpisodeItem,_tmpTrackingInfo);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The shared query object must survive for later runs.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT COUNT(*) From EPGALARM";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row. The 0 fallback covers a cursor that still has no first
      // row.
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
   * Returns an empty list because all three converters are created directly as fields rather than
   * supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
