package app.topstory

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An id of 0 lets Room generate the key on insert. insertTime defaults to the construction time in
 * milliseconds and drives newest-first ordering.
 */
@Entity(tableName = "top_stories")
data class TopStory (
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "teaser") val teaser: String,
    @ColumnInfo(name = "icon_url") val iconUrl: String,
    @ColumnInfo(name = "language_identifier") val languageIdentifier: String,
    @ColumnInfo(name = "deeplink_url") val deeplinkUrl: String,
    @ColumnInfo(name = "category_name") val categoryName: String,
    @ColumnInfo(name = "creation_date") val creationDate: String,
    @ColumnInfo(name = "insert_time") val insertTime: Long = System.currentTimeMillis()
)
