package de.dw.mobile.classic.core.db;

import androidx.room.RoomDatabase;

import de.dw.mobile.classic.data.bookmark.BookmarkDao;
import de.dw.mobile.classic.data.epg.EPGAlarmDao;

/**
 * The RoomDatabase we use in this app.
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * The implementations are in AppDatabase_Impl, where each DAO is created once per database.
     */
    public abstract BookmarkDao bookmarkDao();
    public abstract EPGAlarmDao epgAlarmDao();
}
