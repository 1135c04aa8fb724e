/*
 * Declares the Room database with three DAO accessors, and a builder that opens the file
 * RoadDatabase.db through the application context.
 */
package de.dw.mobile.road.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.topstory.TopStoryDao
import bookmark.BookmarkDao
import language.LanguageSelectionDao

abstract class RoadDatabase : RoomDatabase() {
    abstract fun getRoadEntryDao(): LanguageSelectionDao
    abstract fun getLanguageSelectionDao(): TopStoryDao
    abstract fun getSettingsDao(): BookmarkDao

    companion object {
        /**
         * Builds a new database object on each call; the single in DatabaseModule keeps the app to
         * one instance.
         */
        fun getInstance(context: Context): RoadDatabase {
            // The application context keeps the database from holding a reference to an Activity.
            val appContext = context.applicationContext
            // If the schema version changes and no migration is given, tables are dropped and
            // recreated, and stored rows are lost.
            return Room.databaseBuilder(
                appContext,
                RoadDatabase::class.java,
                "RoadDatabase.db"
            )
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
