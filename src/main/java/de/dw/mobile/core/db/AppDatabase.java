/*
 * Room database that exposes one DAO for bookmarks and one for EPG alarms; AppDatabase_Impl
 * supplies both.
 */
package de.dw.mobile.core.db;

import androidx.room.RoomDatabase;

import de.dw.mobile.data.bookmark.BookmarkDao;
import de.dw.mobile.data.epg.EPGAlarmDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract BookmarkDao bookmarkDao();

    public abstract EPGAlarmDao epgAlarmDao();

}
