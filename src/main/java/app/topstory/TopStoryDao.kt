package app.topstory

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TopStoryDao {
    @Query("DELETE FROM top_stories")
    suspend fun clear()

    /**
     * Newest rows come first. An unknown language gives an empty list.
     */
    @Query("SELECT * FROM top_stories WHERE language_identifier = :languageIdentifier ORDER BY insert_time DESC")
    suspend fun getTopStoriesByLanguage(languageIdentifier: String): List<TopStory>

    /**
     * Inserting with an existing id overwrites that row rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(topStory: TopStory)
}
