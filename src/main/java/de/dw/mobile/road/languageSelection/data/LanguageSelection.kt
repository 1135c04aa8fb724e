package de.dw.mobile.road.languageSelection.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A recently chosen language, one row of the LanguageSelection table. The language's name is kept
 * in nameEnglish and its code in nameLocalized; lastUpdated (timestamp) orders the recent list.
 */
@Entity(tableName = "LanguageSelection")
data class LanguageSelection(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val languageId: Int,
    @ColumnInfo(name = "nameEnglish") val name: String,
    @ColumnInfo(name = "nameLocalized") val code: String,
    @ColumnInfo(name = "timestamp") val lastUpdated: Long = System.currentTimeMillis()
)
