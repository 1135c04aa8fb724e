/*
 * Stores and reads top stories in the TopStory table through Room. insert writes one row in a
 * transaction, clear deletes every row, and getTopStoriesByLanguage reads one language's rows,
 * newest first. Writes run through CoroutinesRoom.execute with the transaction flag set; reads run
 * without it and with a cancellation signal. Statements are taken from Room's pools, and each
 * method releases them in a finally block.
 */
package app.topstory

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

/** The Room implementation of [TopStoryDao] over the `TopStory` table of RoadDatabase. */
class TopStoryDao_Impl(private val __db: RoomDatabase) : TopStoryDao {
    private val __insertionAdapterOfTopStory = object : EntityInsertionAdapter<TopStory>(__db) {
        // An id of 0 is sent as NULL through nullif, so the database picks the key. A row that
        // conflicts with an existing one is replaced.
        override fun createQuery() = "INSERT OR REPLACE INTO `TopStory` (`id`,`teaser`,`iconUrl`,`languageIdentifier`,`deeplinkUrl`,`categoryName`,`creationDate`,`insertTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

        // Bind indexes 1 to 8 follow the column list in createQuery. Reordering one without the
        // other writes values into the wrong columns.
        override fun bind(statement: SupportSQLiteStatement, entity: TopStory) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindString(2, entity.teaser)
            statement.bindString(3, entity.iconUrl)
            statement.bindString(4, entity.languageIdentifier)
            statement.bindString(5, entity.deeplinkUrl)
            statement.bindString(6, entity.categoryName)
            statement.bindString(7, entity.creationDate)
            statement.bindLong(8, entity.insertTime)
        }
    }
    private val __preparedStmtOfClear = object : SharedSQLiteStatement(__db) {
        override fun createQuery() = "DELETE FROM TopStory"
    }

    override suspend fun clear() = CoroutinesRoom.execute(__db, true, Callable {
        val _stmt = __preparedStmtOfClear.acquire()
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            // The shared DELETE statement is released even if the delete throws, so the next clear
            // can acquire it again.
            __preparedStmtOfClear.release(_stmt)
        }
    })

    override suspend fun getTopStoriesByLanguage(languageIdentifier: String): List<TopStory> {
        // For example, rows for "en" inserted at insertTime 100 and 200 come back as 200 then 100.
        // Rows in other languages are left out.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM TopStory WHERE languageIdentifier = ? ORDER BY insertTime DESC", 1)
        _statement.bindString(1, languageIdentifier)
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(), Callable {
            val _cursor = query(__db, _statement, false, null)
            try {
                // Column indexes are looked up by name and throw if a column is missing. The list
                // order must match the TopStory constructor arguments below; for example, c[7] is
                // insertTime.
                val c = listOf("id", "teaser", "iconUrl", "languageIdentifier", "deeplinkUrl", "categoryName",
                    "creationDate", "insertTime").map { getColumnIndexOrThrow(_cursor, it) }
                val _result = ArrayList<TopStory>(_cursor.count)
                while (_cursor.moveToNext()) {
                    _result.add(TopStory(_cursor.getInt(c[0]), _cursor.getString(c[1]), _cursor.getString(c[2]),
                        _cursor.getString(c[3]), _cursor.getString(c[4]), _cursor.getString(c[5]),
                        _cursor.getString(c[6]), _cursor.getLong(c[7])))
                }
                _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }

    override suspend fun insert(topStory: TopStory) = CoroutinesRoom.execute(__db, true, Callable {
        __db.beginTransaction()
        try {
            __insertionAdapterOfTopStory.insert(topStory)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    })

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
