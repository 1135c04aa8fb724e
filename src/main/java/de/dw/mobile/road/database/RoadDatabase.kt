package de.dw.mobile.road.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.LanguageSelectionDao
import app.topstory.TopStoryDao
import de.dw.mobile.road.languageSelection.data.BookmarkDao

abstract class RoadDatabase : RoomDatabase() {
    abstract fun getRoadEntryDao(): LanguageSelectionDao
    abstract fun getLanguageSelectionDao(): BookmarkDao
    abstract fun getSettingsDao(): TopStoryDao

    companion object {
        /**
         * Uses the application context so the database never holds an Activity. Each call builds a
         * new instance, so callers keep a single one.
         */
        fun getInstance(context: Context): RoadDatabase {
            val appContext = context.applicationContext
            return Room.databaseBuilder(
                appContext,
                RoadDatabase::class.java,
                "RoadDatabase.db"
            )
                .e()
                .build()
        }
    }
}
