/*
 * Backs the three-table SQLite store (LanguageSelection, TopStory, Bookmark) behind RoadDatabase.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops and checks those tables at
 * schema version 7. On open, the delegate hands the live database to the base class and starts
 * invalidation tracking, and createInvalidationTracker registers the same three table names so
 * observers hear about writes. Each DAO getter builds one instance on first use and caches it, and
 * clearAllTables empties all three tables in one transaction. The table list appears in
 * createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables,
 * so adding or renaming a table means editing each of them.
 */
package de.dw.mobile.road.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import bookmark.BookmarkDao;
import bookmark.BookmarkDao_Impl;
import language.LanguageSelectionDao;
import language.LanguageSelectionDao_Impl;
import app.topstory.TopStoryDao;
import app.topstory.TopStoryDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoadDatabase_Impl extends RoadDatabase {
    /**
     * Filled on the first call to getLanguageSelectionDao. It is volatile so that the unlocked
     * null check in the getter sees an instance written by another thread only after that instance
     * is fully constructed.
     */
    public volatile TopStoryDao _topStoryDao;

    /**
     * Cached instance handed out by getSettingsDao, created on its first call.
     */
    public volatile BookmarkDao _bookmarkDao;

    /**
     * Cached instance handed out by getRoadEntryDao, created on its first call.
     */
    public volatile LanguageSelectionDao _roadEntryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
        // The 7 is the schema version. RoomOpenHelper compares the first hash string after the
        // delegate with the identity hash stored in room_master_table, so that string must match
        // the value inserted in createAllTables and must change whenever a table definition below
        // changes.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(7) {
            @Override
            public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
                // IF NOT EXISTS lets a rerun skip tables that are already present instead of
                // failing. AUTOINCREMENT here and on Bookmark keeps SQLite from reusing the ids of
                // deleted rows.
                db.execSQL("CREATE TABLE IF NOT EXISTS `LanguageSelection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `languageId` INTEGER NOT NULL, `nameEnglish` TEXT NOT NULL, `nameLocalized` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
                // TopStory's id has no AUTOINCREMENT, so every insert must supply the id itself. A
                // second row with the same id collides on the primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `TopStory` (`id` INTEGER NOT NULL, `teaser` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `languageIdentifier` TEXT NOT NULL, `deeplinkUrl` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `creationDate` TEXT NOT NULL, `insertTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `Bookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `shortTitle` TEXT NOT NULL, `teaser` TEXT NOT NULL, `modelType` TEXT NOT NULL, `namedUrl` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `kickerText` TEXT NOT NULL, `date` TEXT NOT NULL, `time` TEXT NOT NULL, `addedTime` INTEGER NOT NULL, `isRtl` INTEGER NOT NULL)");
                // room_master_table holds a single row under a fixed id. INSERT OR REPLACE
                // overwrites that row, so a recreated database always ends up with the current
                // hash.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ebb7ac3b8ace43343919a9fb69b74b0')");
            }

            @Override
            public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
                // Part of the destructive path. All three tables are dropped first, and only then
                // are the registered callbacks told through onDestructiveMigration.
                db.execSQL("DROP TABLE IF EXISTS `LanguageSelection`");
                db.execSQL("DROP TABLE IF EXISTS `TopStory`");
                db.execSQL("DROP TABLE IF EXISTS `Bookmark`");
                // mCallbacks is null when no callbacks were registered, which is why every hook in
                // this delegate checks it before looping.
                List<? extends RoomDatabase.Callback> _callbacks = RoadDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(@NonNull final SupportSQLiteDatabase db) {
                List<? extends RoomDatabase.Callback> _callbacks = RoadDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(@NonNull final SupportSQLiteDatabase db) {
                // mDatabase is assigned first so that the tracker setup and the onOpen callbacks
                // that follow all run against a database that is already attached to this object.
                RoadDatabase_Impl.this.mDatabase = db;
                RoadDatabase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> _callbacks = RoadDatabase_Impl.this.mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
            }

            @Override
            public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
                // Drops any full-text-search sync triggers before migrations run. This database
                // declares no FTS tables; the shadow-table map in createInvalidationTracker is
                // empty.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds on disk. Column arguments are name, SQL type, not-null, position in the
                // primary key (0 means not part of it) and default value. For example, id carries
                // position 1, so a table whose id lost its PRIMARY KEY fails the equals check.
                final HashMap<String, TableInfo.Column> _columnsLanguageSelection = new HashMap<String, TableInfo.Column>(5);
                _columnsLanguageSelection.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLanguageSelection.put("languageId", new TableInfo.Column("languageId", "INTEGER", true, 0, null, 1));
                _columnsLanguageSelection.put("nameEnglish", new TableInfo.Column("nameEnglish", "TEXT", true, 0, null, 1));
                _columnsLanguageSelection.put("nameLocalized", new TableInfo.Column("nameLocalized", "TEXT", true, 0, null, 1));
                _columnsLanguageSelection.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLanguageSelection = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLanguageSelection = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLanguageSelection = new TableInfo("LanguageSelection", _columnsLanguageSelection, _foreignKeysLanguageSelection, _indicesLanguageSelection);
                final TableInfo _existingLanguageSelection = TableInfo.read(db, "LanguageSelection");
                if (!_infoLanguageSelection.equals(_existingLanguageSelection)) {
                    // The check stops at the first mismatching table and reports its name, its
                    // entity class and both shapes; tables after it are not checked. A false
                    // result makes Room abort the open with this text.
                    return new RoomOpenHelper.ValidationResult(false, "LanguageSelection(de.dw.mobile.road.languageSelection.data.LanguageSelection).\n"
                            + " Expected:\n" + _infoLanguageSelection + "\n"
                            + " Found:\n" + _existingLanguageSelection);
                }
                // Eight columns, with id as the sole primary-key column and no AUTOINCREMENT,
                // matching the CREATE statement above.
                final HashMap<String, TableInfo.Column> _columnsTopStory = new HashMap<String, TableInfo.Column>(8);
                _columnsTopStory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTopStory.put("teaser", new TableInfo.Column("teaser", "TEXT", true, 0, null, 1));
                _columnsTopStory.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", true, 0, null, 1));
                _columnsTopStory.put("languageIdentifier", new TableInfo.Column("languageIdentifier", "TEXT", true, 0, null, 1));
                _columnsTopStory.put("deeplinkUrl", new TableInfo.Column("deeplinkUrl", "TEXT", true, 0, null, 1));
                _columnsTopStory.put("categoryName", new TableInfo.Column("categoryName", "TEXT", true, 0, null, 1));
                _columnsTopStory.put("creationDate", new TableInfo.Column("creationDate", "TEXT", true, 0, null, 1));
                _columnsTopStory.put("insertTime", new TableInfo.Column("insertTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTopStory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTopStory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTopStory = new TableInfo("TopStory", _columnsTopStory, _foreignKeysTopStory, _indicesTopStory);
                final TableInfo _existingTopStory = TableInfo.read(db, "TopStory");
                if (!_infoTopStory.equals(_existingTopStory)) {
                    return new RoomOpenHelper.ValidationResult(false, "TopStory(de.dw.mobile.road.widget.data.TopStory).\n"
                            + " Expected:\n" + _infoTopStory + "\n"
                            + " Found:\n" + _existingTopStory);
                }
                // Twelve columns. isRtl is stored as INTEGER because SQLite has no boolean type.
                final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(12);
                _columnsBookmark.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsBookmark.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("shortTitle", new TableInfo.Column("shortTitle", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("teaser", new TableInfo.Column("teaser", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("modelType", new TableInfo.Column("modelType", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("namedUrl", new TableInfo.Column("namedUrl", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("kickerText", new TableInfo.Column("kickerText", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("time", new TableInfo.Column("time", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("addedTime", new TableInfo.Column("addedTime", "INTEGER", true, 0, null, 1));
                _columnsBookmark.put("isRtl", new TableInfo.Column("isRtl", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBookmark = new TableInfo("Bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
                final TableInfo _existingBookmark = TableInfo.read(db, "Bookmark");
                if (!_infoBookmark.equals(_existingBookmark)) {
                    return new RoomOpenHelper.ValidationResult(false, "Bookmark(de.dw.mobile.road.bookmark.data.Bookmark).\n"
                            + " Expected:\n" + _infoBookmark + "\n"
                            + " Found:\n" + _existingBookmark);
                }
                // Reached only when all three tables matched.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2ebb7ac3b8ace43343919a9fb69b74b0", "66e716a66769f954cd37450d13c284db");
        // The database file takes the name from config, and the open callback is the delegate
        // built above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // The factory carried in config chooses the concrete SQLite implementation that opens the
        // file.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because no FTS shadow tables or views are declared, so only the
        // three named tables are watched.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LanguageSelection","TopStory","Bookmark");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the database was built to allow main-thread
        // queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction. If any of them throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, leaving every
            // table as it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `LanguageSelection`");
            _db.execSQL("DELETE FROM `TopStory`");
            _db.execSQL("DELETE FROM `Bookmark`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // These run in finally, so they run even after a failure. A full WAL checkpoint comes
            // first, then VACUUM to shrink the file. VACUUM is skipped while an outer transaction
            // is still open, because SQLite refuses it inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports needing, so
        // Room can check them against the converters given when the database is built.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BookmarkDao.class, BookmarkDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TopStoryDao.class, TopStoryDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(LanguageSelectionDao.class, LanguageSelectionDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty: no auto-migration specs are declared, and getAutoMigrations below likewise
        // returns an empty list.
        final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
        final List<Migration> _autoMigrations = new ArrayList<Migration>();
        return _autoMigrations;
    }

    @Override
    public BookmarkDao getSettingsDao() {
        // Double-checked locking. The fast path reads the volatile field without taking the lock.
        // Inside the lock the field is checked again, so two threads racing past the first check
        // cannot both construct a DAO.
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
    public TopStoryDao getLanguageSelectionDao() {
        // The same double-checked pattern, caching a TopStoryDao_Impl in _topStoryDao.
        if (_topStoryDao != null) {
            return _topStoryDao;
        } else {
            synchronized(this) {
                if(_topStoryDao == null) {
                    _topStoryDao = new TopStoryDao_Impl(this);
                }
                return _topStoryDao;
            }
        }
    }

    @Override
    public LanguageSelectionDao getRoadEntryDao() {
        // The same double-checked pattern, caching a LanguageSelectionDao_Impl in _roadEntryDao.
        if (_roadEntryDao != null) {
            return _roadEntryDao;
        } else {
            synchronized(this) {
                if(_roadEntryDao == null) {
                    _roadEntryDao = new LanguageSelectionDao_Impl(this);
                }
                return _roadEntryDao;
            }
        }
    }
}
