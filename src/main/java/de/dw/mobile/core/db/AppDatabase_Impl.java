/*
 * Implements AppDatabase on Room for two tables, BOOKMARK and EPGALARM. createOpenHelper gives
 * Room a delegate that creates, drops and validates these tables and passes create, open and
 * destructive-migration events on to registered callbacks. The invalidation tracker watches the
 * same two tables for change notifications. clearAllTables empties both tables in one transaction,
 * and each DAO getter creates its DAO once, on first use, bound to this database.
 */
package de.dw.mobile.core.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import de.dw.mobile.data.bookmark.BookmarkDao;
import de.dw.mobile.data.bookmark.BookmarkDao_Impl;
import de.dw.mobile.data.epg.EPGAlarmDao;
import de.dw.mobile.data.epg.EPGAlarmDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile so that threads taking the unsynchronized fast path see the DAO fully built once it
     * is published inside the synchronized block.
     */
    private volatile BookmarkDao bookmarkDao;

    private volatile EPGAlarmDao epgAlarmDao;

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // Only these two table names are observed; changes to a table missing from this list are
        // not reported to observers.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "BOOKMARK","EPGALARM");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 11 is the schema version; together with the two hash strings below, RoomOpenHelper
        // decides whether an existing file is opened as it is, migrated or rejected.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(11) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // url is the primary key, so a second bookmark with the same url conflicts with
                // the first; how that conflict is handled depends on BookmarkDao's insert.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BOOKMARK` (`url` TEXT NOT NULL, `teaserType` INTEGER NOT NULL, `teaserName` TEXT NOT NULL, `date` INTEGER NOT NULL, `languageId` INTEGER NOT NULL, PRIMARY KEY(`url`))");
                // timeslot is the primary key, so two alarms for the same timeslot cannot both be
                // stored; the nullable text columns here match the notNull false entries in
                // onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `EPGALARM` (`timeslot` INTEGER NOT NULL, `trackingInfo` TEXT NOT NULL, `description` TEXT, `programDescription` TEXT, `name` TEXT, `languageId` INTEGER NOT NULL, `localLanguageName` TEXT, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `image` TEXT, `channelId` INTEGER NOT NULL, PRIMARY KEY(`timeslot`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that Room compares on later opens to detect a schema
                // change made without a new version number.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b6df01e4045d10963ccf191eae2485ab')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `BOOKMARK`");
                _db.execSQL("DROP TABLE IF EXISTS `EPGALARM`");
                // Callbacks receive onDestructiveMigration after both tables are dropped, so they
                // see them already gone.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker is initialised and before the callbacks run,
                // so both can already use the open database.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) { }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Room drops its FTS sync triggers before migration steps run, even though neither
                // table here uses FTS.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The Column arguments are name, type, notNull, primary-key position, default
                // value and created-from; position 1 on url marks it as the only key column.
                final HashMap<String, TableInfo.Column> _columnsBOOKMARK = new HashMap<String, TableInfo.Column>(5);
                _columnsBOOKMARK.put("url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
                _columnsBOOKMARK.put("teaserType", new TableInfo.Column("teaserType", "INTEGER", true, 0, null, 1));
                _columnsBOOKMARK.put("teaserName", new TableInfo.Column("teaserName", "TEXT", true, 0, null, 1));
                _columnsBOOKMARK.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsBOOKMARK.put("languageId", new TableInfo.Column("languageId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBOOKMARK = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBOOKMARK = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBOOKMARK = new TableInfo("BOOKMARK", _columnsBOOKMARK, _foreignKeysBOOKMARK, _indicesBOOKMARK);
                // Reads the real table from SQLite; any difference in columns, types, nullability,
                // keys, foreign keys or indices fails validation.
                final TableInfo _existingBOOKMARK = TableInfo.read(_db, "BOOKMARK");
                if (!_infoBOOKMARK.equals(_existingBOOKMARK)) {
                    // The message shows the expected and found layouts together; Room reports it
                    // as an exception when validation fails, for example after a migration.
                    return new RoomOpenHelper.ValidationResult(false, "BOOKMARK(de.dw.mobile.data.bookmark.Bookmark).\n"
                            + " Expected:\n" + _infoBOOKMARK + "\n"
                            + " Found:\n" + _existingBOOKMARK);
                }
                final HashMap<String, TableInfo.Column> _columnsEPGALARM = new HashMap<String, TableInfo.Column>(11);
                _columnsEPGALARM.put("timeslot", new TableInfo.Column("timeslot", "INTEGER", true, 1, null, 1));
                _columnsEPGALARM.put("trackingInfo", new TableInfo.Column("trackingInfo", "TEXT", true, 0, null, 1));
                // notNull false matches the nullable description column in createAllTables;
                // changing only one of the two makes validation fail.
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
                final TableInfo _existingEPGALARM = TableInfo.read(_db, "EPGALARM");
                if (!_infoEPGALARM.equals(_existingEPGALARM)) {
                    return new RoomOpenHelper.ValidationResult(false, "EPGALARM(de.dw.mobile.data.epg.EPGAlarm).\n"
                            + " Expected:\n" + _infoEPGALARM + "\n"
                            + " Found:\n" + _existingEPGALARM);
                }
                // Both tables matched, so opening goes on.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "b6df01e4045d10963ccf191eae2485ab", "20007bd1ef1ba5cdf02ad8993d2c6040");
        // The helper is built from the caller's configuration, using its context, file name and
        // SQLite factory, with the callback above attached.
        final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _builder.name(configuration.name);
        _builder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes and VACUUM below block on disk
        // work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `BOOKMARK`");
            _db.execSQL("DELETE FROM `EPGALARM`");
            // Success is marked only after both deletes, so a failure in either one rolls both
            // back.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so it happens even after a failed delete; the checkpoint moves the
            // write-ahead log into the main database file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses to run VACUUM inside a transaction, so when clearAllTables runs
            // within an outer transaction the file is not compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public BookmarkDao bookmarkDao() {
        // Double-checked locking: the first read skips the lock once the DAO exists, and the
        // second read, under the lock, stops two threads that both saw null from creating two
        // DAOs.
        if (bookmarkDao != null) {
            return bookmarkDao;
        } else {
            synchronized(this) {
                if(bookmarkDao == null) {
                    bookmarkDao = new BookmarkDao_Impl(this);
                }
                return bookmarkDao;
            }
        }
    }

    @Override
    public EPGAlarmDao epgAlarmDao() {
        // Same double-checked pattern as bookmarkDao, using the same lock on this.
        if (epgAlarmDao != null) {
            return epgAlarmDao;
        } else {
            synchronized(this) {
                if(epgAlarmDao == null) {
                    epgAlarmDao = new EPGAlarmDao_Impl(this);
                }
                return epgAlarmDao;
            }
        }
    }
}
