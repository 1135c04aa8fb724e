/*
 * Declares the Room queries on the Bookmark table that BookmarkInteractorImpl forwards to.
 */
package bookmark

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import bookmark.model.Bookmark

@Dao
interface BookmarkDao {
    /** Saving an article again replaces its row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(bookmark: Bookmark)

    /**
     * An id with no matching row deletes nothing and does not fail.
     */
    @Query("DELETE FROM Bookmark WHERE id = :id")
    suspend fun deleteById(id: Int)

    /** The most recently saved first. */
    @Query("SELECT * FROM Bookmark ORDER BY addedTime DESC")
    suspend fun getAll(): List<Bookmark>

    /**
     * EXISTS gives 1 or 0, which comes back as true or false.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM Bookmark WHERE id = :id)")
    suspend fun exists(id: Int): Boolean
}
