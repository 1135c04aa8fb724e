package de.dw.mobile.road.database;

import R0.s_2;
import R0.u_2;

import V0.g_2;
import V0.h_2;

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

/**
 * Each DAO field is volatile so the unlocked first read in its getter sees an instance only after
 * another thread has fully published it.
 */
public final class RoadDatabase_Impl extends RoadDatabase {
    public volatile TopStoryDao _topStoryDao;

    public volatile BookmarkDao _bookmarkDao;

    public volatile LanguageSelectionDao _roadEntryDao;

    @Override
    public h_2 h(R0.h_2 config) {
        // The DDL in a and the expected columns in g describe the same three tables. Changing a
        // column in one without the other makes g fail on every open.
        final u_2 _openCallback = new u_2(config, new u_2.b_2(7) {
            @Override
            public void a(g_2 db) {
                db.A("CREATE TABLE IF NOT EXISTS `LanguageSelection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `languageId` INTEGER NOT NULL, `nameEnglish` TEXT NOT NULL, `nameLocalized` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)");
                db.A("CREATE TABLE IF NOT EXISTS `TopStory` (`id` INTEGER NOT NULL, `teaser` TEXT NOT NULL, `iconUrl` TEXT NOT NULL, `languageIdentifier` TEXT NOT NULL, `deeplinkUrl` TEXT NOT NULL, `categoryName` TEXT NOT NULL, `creationDate` TEXT NOT NULL, `insertTime` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.A("CREATE TABLE IF NOT EXISTS `Bookmark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `shortTitle` TEXT NOT NULL, `teaser` TEXT NOT NULL, `modelType` TEXT NOT NULL, `namedUrl` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `kickerText` TEXT NOT NULL, `date` TEXT NOT NULL, `time` TEXT NOT NULL, `addedTime` INTEGER NOT NULL, `isRtl` INTEGER NOT NULL)");
                db.A("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash literal must stay identical to the first string passed after the
                // callback. A mismatch between the stored row and that argument is how a changed
                // schema is detected.
                db.A("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2ebb7ac3b8ace43343919a9fb69b74b0')");
            }

            @Override
            public void b(g_2 db) {
                db.A("DROP TABLE IF EXISTS `LanguageSelection`");
                db.A("DROP TABLE IF EXISTS `TopStory`");
                db.A("DROP TABLE IF EXISTS `Bookmark`");
                // h may be null; then no callbacks run, but the three tables are still dropped
                // first.
                List<? extends s_2.b_2> _callbacks = RoadDatabase_Impl.this.h;
                if (_callbacks != null) {
                    for (s_2.b_2 _callback : _callbacks) {
                        _callback.b(db);
                    }
                }
            }

            @Override
            public void c(g_2 db) {
                List<? extends s_2.b_2> _callbacks = RoadDatabase_Impl.this.h;
                if (_callbacks != null) {
                    for (s_2.b_2 _callback : _callbacks) {
                        _callback.a(db);
                    }
                }
            }

            @Override
            public void d(g_2 db) {
                // The field is assigned before w and the callbacks run, so they are only reached
                // once the open database is stored.
                RoadDatabase_Impl.this.a = db;
                RoadDatabase_Impl.this.w(db);
                List<? extends s_2.b_2> _callbacks = RoadDatabase_Impl.this.h;
                if (_callbacks != null) {
                    for (s_2.b_2 _callback : _callbacks) {
                        _callback.c(db);
                    }
                }
            }

            @Override
            public void e(g_2 db) {
            }

            @Override
            public void f(g_2 db) {
                T0.b_2.b(db);
            }

            @Override
            public u_2.c_2 g(g_2 db) {
                // The initial capacity equals the column count: 5 here, 8 for TopStory and 12 for
                // Bookmark. The fourth argument is 1 only for id, the primary key in the CREATE
                // statements.
                final HashMap<String, T0.e_2.a_2> _columnsLanguageSelection = new HashMap<String, T0.e_2.a_2>(5);
                _columnsLanguageSelection.put("id", new T0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsLanguageSelection.put("languageId", new T0.e_2.a_2("languageId", "INTEGER", true, 0, null, 1));
                _columnsLanguageSelection.put("nameEnglish", new T0.e_2.a_2("nameEnglish", "TEXT", true, 0, null, 1));
                _columnsLanguageSelection.put("nameLocalized", new T0.e_2.a_2("nameLocalized", "TEXT", true, 0, null, 1));
                _columnsLanguageSelection.put("timestamp", new T0.e_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
                final HashSet<T0.e_2.c_2> _foreignKeysLanguageSelection = new HashSet<T0.e_2.c_2>(0);
                final HashSet<T0.e_2.e_3> _indicesLanguageSelection = new HashSet<T0.e_2.e_3>(0);
                final T0.e_2 _infoLanguageSelection = new T0.e_2("LanguageSelection", _columnsLanguageSelection, _foreignKeysLanguageSelection, _indicesLanguageSelection);
                final T0.e_2 _existingLanguageSelection = T0.e_2.a(db, "LanguageSelection");
                // Validation stops at the first table that differs, so the message names only that
                // table. Tables after it are not compared.
                if (!_infoLanguageSelection.equals(_existingLanguageSelection)) {
                    return new u_2.c_2(false, "LanguageSelection(de.dw.mobile.road.languageSelection.data.LanguageSelection).\n"
                            + " Expected:\n" + _infoLanguageSelection + "\n"
                            + " Found:\n" + _existingLanguageSelection);
                }
                final HashMap<String, T0.e_2.a_2> _columnsTopStory = new HashMap<String, T0.e_2.a_2>(8);
                _columnsTopStory.put("id", new T0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsTopStory.put("teaser", new T0.e_2.a_2("teaser", "TEXT", true, 0, null, 1));
                _columnsTopStory.put("iconUrl", new T0.e_2.a_2("iconUrl", "TEXT", true, 0, null, 1));
                _columnsTopStory.put("languageIdentifier", new T0.e_2.a_2("languageIdentifier", "TEXT", true, 0, null, 1));
                _columnsTopStory.put("deeplinkUrl", new T0.e_2.a_2("deeplinkUrl", "TEXT", true, 0, null, 1));
                _columnsTopStory.put("categoryName", new T0.e_2.a_2("categoryName", "TEXT", true, 0, null, 1));
                _columnsTopStory.put("creationDate", new T0.e_2.a_2("creationDate", "TEXT", true, 0, null, 1));
                _columnsTopStory.put("insertTime", new T0.e_2.a_2("insertTime", "INTEGER", true, 0, null, 1));
                final HashSet<T0.e_2.c_2> _foreignKeysTopStory = new HashSet<T0.e_2.c_2>(0);
                final HashSet<T0.e_2.e_3> _indicesTopStory = new HashSet<T0.e_2.e_3>(0);
                final T0.e_2 _infoTopStory = new T0.e_2("TopStory", _columnsTopStory, _foreignKeysTopStory, _indicesTopStory);
                final T0.e_2 _existingTopStory = T0.e_2.a(db, "TopStory");
                if (!_infoTopStory.equals(_existingTopStory)) {
                    return new u_2.c_2(false, "TopStory(de.dw.mobile.road.widget.data.TopStory).\n"
                            + " Expected:\n" + _infoTopStory + "\n"
                            + " Found:\n" + _existingTopStory);
                }
                final HashMap<String, T0.e_2.a_2> _columnsBookmark = new HashMap<String, T0.e_2.a_2>(12);
                _columnsBookmark.put("id", new T0.e_2.a_2("id", "INTEGER", true, 1, null, 1));
                _columnsBookmark.put("title", new T0.e_2.a_2("title", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("shortTitle", new T0.e_2.a_2("shortTitle", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("teaser", new T0.e_2.a_2("teaser", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("modelType", new T0.e_2.a_2("modelType", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("namedUrl", new T0.e_2.a_2("namedUrl", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("imageUrl", new T0.e_2.a_2("imageUrl", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("kickerText", new T0.e_2.a_2("kickerText", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("date", new T0.e_2.a_2("date", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("time", new T0.e_2.a_2("time", "TEXT", true, 0, null, 1));
                _columnsBookmark.put("addedTime", new T0.e_2.a_2("addedTime", "INTEGER", true, 0, null, 1));
                _columnsBookmark.put("isRtl", new T0.e_2.a_2("isRtl", "INTEGER", true, 0, null, 1));
                final HashSet<T0.e_2.c_2> _foreignKeysBookmark = new HashSet<T0.e_2.c_2>(0);
                final HashSet<T0.e_2.e_3> _indicesBookmark = new HashSet<T0.e_2.e_3>(0);
                final T0.e_2 _infoBookmark = new T0.e_2("Bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
                final T0.e_2 _existingBookmark = T0.e_2.a(db, "Bookmark");
                if (!_infoBookmark.equals(_existingBookmark)) {
                    return new u_2.c_2(false, "Bookmark(de.dw.mobile.road.bookmark.data.Bookmark).\n"
                            + " Expected:\n" + _infoBookmark + "\n"
                            + " Found:\n" + _existingBookmark);
                }
                // Reached only when all three tables match their expected definitions exactly,
                // with no foreign keys and no indices.
                return new u_2.c_2(true, null);
            }
        }, "2ebb7ac3b8ace43343919a9fb69b74b0", "66e716a66769f954cd37450d13c284db");
        // The helper is built from the caller's config values plus this open callback, so every
        // create, open and validation step goes through the callback above.
        final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a)
                .c(config.b)
                .b(_openCallback)
                .a();
        final h_2 _helper = config.c.a(_sqliteConfig);
        return _helper;
    }

    @Override
    public androidx.room.InvalidationTracker g() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only these three tables are tracked for change notifications. A table added to the
        // schema must also be listed here or its observers never fire.
        return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "LanguageSelection","TopStory","Bookmark");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> q() {
        // Each DAO interface is mapped to the converters its implementation declares.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BookmarkDao.class, BookmarkDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TopStoryDao.class, TopStoryDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(LanguageSelectionDao.class, LanguageSelectionDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<Object>> p() {
        // Always a new empty set: this database declares no auto-migration specs.
        final Set<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<S0.a_2> j(
            final Map<Class<Object>, Object> autoMigrationSpecsMap) {
        // Always empty, so version changes rely on the callback and on any migrations supplied
        // elsewhere.
        final List<S0.a_2> _autoMigrations = new ArrayList<S0.a_2>();
        return _autoMigrations;
    }

    @Override
    public BookmarkDao getSettingsDao() {
        // Double-checked locking: the second null check inside the lock makes sure only one
        // BookmarkDao_Impl is ever created per database instance.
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
