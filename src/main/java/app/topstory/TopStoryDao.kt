/*
 * Room DAO to wipe the table, read one language's rows newest first, and insert rows.
 */
package app.topstory

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface TopStoryDao {
    @Query("DELETE FROM TopStory")
    suspend fun clear()

    @Query("SELECT * FROM TopStory WHERE languageIdentifier = :languageIdentifier ORDER BY insertTime DESC")
    suspend fun getTopStoriesByLanguage(languageIdentifier: String): List<TopStory>

    /**
     * An existing id replaces its row; id 0 gets a generated key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(topStory: TopStory)
}
