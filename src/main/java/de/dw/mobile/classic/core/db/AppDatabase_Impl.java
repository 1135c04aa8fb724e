/*
 * Implements the app's Room database with two tables, BOOKMARK and EPGALARM. createOpenHelper
 * builds a RoomOpenHelper whose delegate creates, drops and checks those tables at schema version
 * 11 and passes lifecycle events on to registered callbacks, and the configured factory then makes
 * the SQLite helper. The DAO getters build each implementation lazily and keep one instance per
 * database. clearAllTables empties both tables in one transaction, then checkpoints and vacuums,
 * while the invalidation tracker watches the same tables.
 */
package de.dw.mobile.classic.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.dw.mobile.classic.data.bookmark.BookmarkDao;
import de.dw.mobile.classic.data.bookmark.BookmarkDao_Impl;
import de.dw.mobile.classic.data.epg.EPGAlarmDao;
import de.dw.mobile.classic.data.epg.EPGAlarmDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so the unlocked null check in bookmarkDao sees an instance fully built by another
  // thread; it is only written inside synchronized(this).
  private volatile BookmarkDao _bookmarkDao;

  private volatile EPGAlarmDao _ePGAlarmDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's 11 is the schema version; the two hash strings after it go to RoomOpenHelper,
    // which checks them against the row createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // url is the primary key, so a second bookmark with the same url conflicts instead of
        // adding a row; the outcome then depends on the DAO's insert strategy.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BOOKMARK` (`url` TEXT NOT NULL, `teaserType` INTEGER NOT NULL, `teaserName` TEXT NOT NULL, `date` INTEGER NOT NULL, `languageId` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        // timeslot is the primary key, so one alarm per timeslot; description, programDescription,
        // name, localLanguageName and image are the only nullable columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `EPGALARM` (`timeslot` INTEGER NOT NULL, `trackingInfo` TEXT NOT NULL, `description` TEXT, `programDescription` TEXT, `name` TEXT, `languageId` INTEGER NOT NULL, `localLanguageName` TEXT, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `image` TEXT, `channelId` INTEGER NOT NULL, PRIMARY KEY(`timeslot`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row, so recreating tables overwrites the
        // stored hash rather than failing.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6df01e4045d10963ccf191eae2485ab')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Both tables are dropped, then each registered callback hears about it through
        // onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `BOOKMARK`");
        db.execSQL("DROP TABLE IF EXISTS `EPGALARM`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored and change tracking set up on it before user callbacks run, so
        // their onOpen sees a ready database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Column arguments are name, type, not-null flag and primary-key position (1 for url, 0
        // for the rest), mirroring the CREATE statement above.
        final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(5);
        _columnsBookmark.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
        _columnsBookmark.put("teaserType", new TableInfo.Column("teaserType", "INTEGER", true, 0, null, 1));
        _columnsBookmark.put("teaserName", new TableInfo.Column("teaserName", "TEXT", true, 0, null, 1));
        _columnsBookmark.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
        _columnsBookmark.put("languageId", new TableInfo.Column("languageId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmark = new TableInfo("BOOKMARK", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final TableInfo _existingBookmark = TableInfo.read(db, "BOOKMARK");
        // Any difference in columns, types, nullability or keys returns a failed result holding
        // both descriptions, and EPGALARM is then not checked.
        if (! _infoBookmark.equals(_existingBookmark)) {
          return new RoomOpenHelper.ValidationResult(false, "BOOKMARK(de.dw.mobile.classic.data.bookmark.Bookmark).\n"
                  + " Expected:\n" + _infoBookmark + "\n"
                  + " Found:\n" + _existingBookmark);
        }
        final HashMap<String, TableInfo.Column> _columnsEPGALARM = new HashMap<String, TableInfo.Column>(11);
        _columnsEPGALARM.put("timeslot", new TableInfo.Column("timeslot", "INTEGER", true, 1, null, 1));
        _columnsEPGALARM.put("trackingInfo", new TableInfo.Column("trackingInfo", "TEXT", true, 0, null, 1));
        _columnsEPGALARM.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsEPGALARM.put("programDescription", new TableInfo.Column("programDescription", "TEXT", false, 0, null, 1));
        _columnsEPGALARM.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsEPGALARM.put("languageId", new TableInfo.Column("languageId", "INTEGER", true, 0, null, 1));
        _columnsEPGALARM.put("localLanguageName", new TableInfo.Column("localLanguageName", "TEXT", false, 0, null, 1));
        _columnsEPGALARM.put("startDate", new TableInfo.Column("startDate", "INTEGER", true, 0, null, 1));
        _columnsEPGALARM.put("endDate", new TableInfo.Column("endDate", "INTEGER", true, 0, null, 1));
        _columnsEPGALARM.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsEPGALARM.put("channelId", new TableInfo.Column("channelId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEPGALARM = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEPGALARM = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEPGALARM = new TableInfo("EPGALARM", _columnsEPGALARM, _foreignKeysEPGALARM, _indicesEPGALARM);
        final TableInfo _existingEPGALARM = TableInfo.read(db, "EPGALARM");
        if (! _infoEPGALARM.equals(_existingEPGALARM)) {
          return new RoomOpenHelper.ValidationResult(false, "EPGALARM(de.dw.mobile.classic.data.epg.EPGAlarm).\n"
                  + " Expected:\n" + _infoEPGALARM + "\n"
                  + " Found:\n" + _existingEPGALARM);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b6df01e4045d10963ccf191eae2485ab", "20007bd1ef1ba5cdf02ad8993d2c6040");
    // The file name comes from the Room configuration; a null name gives an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the deletes, checkpoint and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together; if one throws, setTransactionSuccessful is skipped and
      // endTransaction rolls back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `BOOKMARK`");
      _db.execSQL("DELETE FROM `EPGALARM`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction ends, a full WAL checkpoint moves pending pages into the main file;
      // VACUUM, which SQLite refuses inside a transaction, runs only when no outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views; queries observing BOOKMARK or EPGALARM are told when their rows
    // change.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BOOKMARK","EPGALARM");
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BookmarkDao.class, BookmarkDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EPGAlarmDao.class, EPGAlarmDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Both the spec set and the migration list are empty, so no automatic migration is declared
    // here.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public BookmarkDao bookmarkDao() {
    // Double-checked locking: once the DAO exists the lock is skipped; inside it the check repeats
    // so two racing threads still create one BookmarkDao_Impl.
    if (_bookmarkDao != null) {
      return _bookmarkDao;
    } else {
      synchronized(this) {
        if(_bookmarkDao == null) {
          _bookmarkDao = new BookmarkDao_Impl(this);
        }
        return _bookmarkDao;
      }
    }
  }

  @Override
  public EPGAlarmDao epgAlarmDao() {
    // Same lazy single-instance pattern as bookmarkDao, under the same lock on this database.
    if (_ePGAlarmDao != null) {
      return _ePGAlarmDao;
    } else {
      synchronized(this) {
        if(_ePGAlarmDao == null) {
          _ePGAlarmDao = new EPGAlarmDao_Impl(this);
        }
        return _ePGAlarmDao;
      }
    }
  }
}
