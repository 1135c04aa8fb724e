/*
 * Room entity for one top story row, storing its language so rows can be filtered per language.
 */
package app.topstory

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "TopStory")
data class TopStory (
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "teaser") val teaser: String,
    @ColumnInfo(name = "iconUrl") val iconUrl: String,
    @ColumnInfo(name = "languageIdentifier") val languageIdentifier: String,
    @ColumnInfo(name = "deeplinkUrl") val deeplinkUrl: String,
    @ColumnInfo(name = "categoryName") val categoryName: String,
    @ColumnInfo(name = "creationDate") val creationDate: String,
    @ColumnInfo(name = "insertTime") val insertTime: Long = System.currentTimeMillis()
)
