/*
 * Room DAO for stored language choices, with suspend reads sorted newest first or looked up by
 * code, and suspend whole-row writes.
 */
package language

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import de.dw.mobile.road.languageSelection.data.LanguageSelection

@Dao
interface LanguageSelectionDao {
    /** The most recently chosen first. */
    @Query("SELECT * FROM LanguageSelection ORDER BY timestamp DESC")
    suspend fun getAll(): List<LanguageSelection>

    /**
     * The code is matched against nameLocalized; with a non-null return type, a missing row
     * throws.
     */
    @Query("SELECT * FROM LanguageSelection WHERE nameLocalized = :code LIMIT 1")
    suspend fun getByCode(code: String): LanguageSelection

    @Insert
    suspend fun insert(language: LanguageSelection)

    @Update
    suspend fun update(language: LanguageSelection)

    @Delete
    suspend fun delete(languages: List<LanguageSelection>)
}
