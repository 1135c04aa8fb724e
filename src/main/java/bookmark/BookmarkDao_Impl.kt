/*
 * Stores, deletes and lists saved articles in the Bookmark table through Room, and checks whether
 * an id is saved. Writes go through CoroutinesRoom.execute with the transaction flag and open
 * their own transaction; reads pass a cancellation signal. Several Kotlin property names differ
 * from their column names: url is namedUrl, category is kickerText, lastPublicationDate is date,
 * durationInMinutes is time and unixTimeStampInMillis is addedTime. Every SQL string and bind
 * index here uses the column names.
 */
package bookmark

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import bookmark.model.Bookmark
import java.util.concurrent.Callable

/** The Room implementation of [BookmarkDao] over the `Bookmark` table of RoadDatabase. */
class BookmarkDao_Impl(private val __db: RoomDatabase) : BookmarkDao {
    private val __insertionAdapterOfBookmark = object : EntityInsertionAdapter<Bookmark>(__db) {
        // An id of 0, the entity's default, is sent as NULL through nullif so the database assigns
        // the key. A conflicting row is replaced.
        override fun createQuery() = "INSERT OR REPLACE INTO `Bookmark` (`id`,`title`,`shortTitle`,`teaser`,`modelType`,`namedUrl`,`imageUrl`,`kickerText`,`date`,`time`,`addedTime`,`isRtl`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: Bookmark) {
            statement.bindLong(1, entity.id.toLong())
            statement.bindString(2, entity.title)
            statement.bindString(3, entity.shortTitle)
            statement.bindString(4, entity.teaser)
            statement.bindString(5, entity.modelType)
            statement.bindString(6, entity.url)
            statement.bindString(7, entity.imageUrl)
            statement.bindString(8, entity.category)
            statement.bindString(9, entity.lastPublicationDate)
            statement.bindString(10, entity.durationInMinutes)
            statement.bindLong(11, entity.unixTimeStampInMillis)
            // isRtl is stored as 1 or 0, and getAll reads any nonzero value back as true.
            statement.bindLong(12, if (entity.isRtl) 1L else 0L)
        }
    }
    private val __preparedStmtOfDeleteById = object : SharedSQLiteStatement(__db) {
        override fun createQuery() = "DELETE FROM Bookmark WHERE id = ?"
    }

    override suspend fun insert(bookmark: Bookmark) = CoroutinesRoom.execute(__db, true, Callable {
        __db.beginTransaction()
        try {
            __insertionAdapterOfBookmark.insert(bookmark)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    })

    override suspend fun deleteById(id: Int) = CoroutinesRoom.execute(__db, true, Callable {
        val _stmt = __preparedStmtOfDeleteById.acquire()
        // The id is bound before the try. The outer finally releases the statement for the next
        // deleteById whether or not the delete succeeds.
        _stmt.bindLong(1, id.toLong())
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteById.release(_stmt)
        }
    })

    override suspend fun getAll(): List<Bookmark> {
        // addedTime holds unixTimeStampInMillis, so a bookmark added at 2000 ms comes before one
        // added at 1000 ms.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM Bookmark ORDER BY addedTime DESC", 0)
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(), Callable {
            val _cursor = query(__db, _statement, false, null)
            try {
                // Indexes are looked up by column name, and the list follows the Bookmark
                // constructor order. So c[5] (namedUrl) fills url, and c[10] (addedTime) fills
                // unixTimeStampInMillis.
                val c = listOf("id", "title", "shortTitle", "teaser", "modelType", "namedUrl", "imageUrl",
                    "kickerText", "date", "time", "addedTime", "isRtl").map { getColumnIndexOrThrow(_cursor, it) }
                val _result = ArrayList<Bookmark>(_cursor.count)
                while (_cursor.moveToNext()) {
                    _result.add(Bookmark(_cursor.getInt(c[0]), _cursor.getString(c[1]), _cursor.getString(c[2]),
                        _cursor.getString(c[3]), _cursor.getString(c[4]), _cursor.getString(c[5]),
                        _cursor.getString(c[6]), _cursor.getString(c[7]), _cursor.getString(c[8]),
                        _cursor.getString(c[9]), _cursor.getLong(c[10]), _cursor.getInt(c[11]) != 0))
                }
                _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }

    override suspend fun exists(id: Int): Boolean {
        val _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM Bookmark WHERE id = ?)", 1)
        _statement.bindLong(1, id.toLong())
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(), Callable {
            val _cursor = query(__db, _statement, false, null)
            try {
                // EXISTS always yields one row. If moveToFirst finds no row, the result is still
                // false rather than an exception.
                _cursor.moveToFirst() && _cursor.getInt(0) != 0
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }

    companion object {
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
