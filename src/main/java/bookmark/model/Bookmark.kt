package bookmark.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A saved article, one row of the Bookmark table; id is the article's page id. url is the article's
 * path ("/en/a-42"), imageUrl its picture, category its kicker, lastPublicationDate an ISO date and
 * durationInMinutes the playback length of audio and video.
 */
@Entity(tableName = "Bookmark")
data class Bookmark(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val title: String,
    val shortTitle: String,
    val teaser: String,
    val modelType: String,
    @ColumnInfo(name = "namedUrl") val url: String,
    val imageUrl: String,
    @ColumnInfo(name = "kickerText") val category: String,
    @ColumnInfo(name = "date") val lastPublicationDate: String,
    @ColumnInfo(name = "time") val durationInMinutes: String,
    @ColumnInfo(name = "addedTime") val unixTimeStampInMillis: Long,
    val isRtl: Boolean
)
