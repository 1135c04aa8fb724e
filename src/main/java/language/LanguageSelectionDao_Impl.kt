/*
 * Implements the language-selection DAO on Room. The insert, update and delete adapters share
 * bindRow for the five columns. Each write is wrapped by write in a transaction and run through
 * CoroutinesRoom. Both queries go through select, which maps cursor rows to LanguageSelection and
 * releases the statement. Entity properties map to columns by position: name to nameEnglish, code
 * to nameLocalized, lastUpdated to timestamp.
 */
package language

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import de.dw.mobile.road.languageSelection.data.LanguageSelection
import java.util.concurrent.Callable

/** The Room implementation of [LanguageSelectionDao] over the `LanguageSelection` table of RoadDatabase. */
class LanguageSelectionDao_Impl(private val __db: RoomDatabase) : LanguageSelectionDao {
    private val __insertionAdapterOfLanguageSelection = object : EntityInsertionAdapter<LanguageSelection>(__db) {
        // nullif(?, 0) stores NULL in the id column when the entity's id is 0; any other id is
        // written as given, and OR ABORT fails the insert on a constraint clash.
        override fun createQuery() = "INSERT OR ABORT INTO `LanguageSelection` (`id`,`languageId`,`nameEnglish`,`nameLocalized`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: LanguageSelection) = bindRow(statement, entity)
    }
    private val __updateAdapterOfLanguageSelection = object : EntityDeletionOrUpdateAdapter<LanguageSelection>(__db) {
        override fun createQuery() = "UPDATE OR ABORT `LanguageSelection` SET `id` = ?,`languageId` = ?,`nameEnglish` = ?,`nameLocalized` = ?,`timestamp` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: LanguageSelection) {
            bindRow(statement, entity)
            // Slot 6 is the WHERE id, so the row is found by the entity's id, which slot 1 also
            // writes back unchanged.
            statement.bindLong(6, entity.id.toLong())
        }
    }
    private val __deletionAdapterOfLanguageSelection = object : EntityDeletionOrUpdateAdapter<LanguageSelection>(__db) {
        override fun createQuery() = "DELETE FROM `LanguageSelection` WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: LanguageSelection) =
            statement.bindLong(1, entity.id.toLong())
    }

    /**
     * Fills slots 1 to 5 in the column order of the INSERT and UPDATE statements; both adapters
     * rely on this order.
     */
    private fun bindRow(statement: SupportSQLiteStatement, entity: LanguageSelection) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.languageId.toLong())
        statement.bindString(3, entity.name)
        statement.bindString(4, entity.code)
        statement.bindLong(5, entity.lastUpdated)
    }

    /**
     * The transaction is marked successful only after block returns, so an exception from block
     * reaches endTransaction unmarked and its writes are rolled back.
     */
    private fun <T> write(block: () -> T) = Callable {
        __db.beginTransaction()
        try {
            block().also { __db.setTransactionSuccessful() }
        } finally {
            __db.endTransaction()
        }
    }

    /**
     * false means the read needs no transaction; the cancellation signal lets a cancelled
     * coroutine stop the query.
     */
    private suspend fun select(statement: RoomSQLiteQuery): List<LanguageSelection> =
        CoroutinesRoom.execute(__db, false, createCancellationSignal(), Callable {
            val _cursor: Cursor = query(__db, statement, false, null)
            try {
                // Column indexes are looked up by name once per query, and c[0] to c[4] follow
                // this list's order, which must match the constructor arguments below; a missing
                // column throws.
                val c = listOf("id", "languageId", "nameEnglish", "nameLocalized", "timestamp")
                    .map { getColumnIndexOrThrow(_cursor, it) }
                val _result = ArrayList<LanguageSelection>(_cursor.count)
                while (_cursor.moveToNext()) {
                    _result.add(LanguageSelection(_cursor.getInt(c[0]), _cursor.getInt(c[1]),
                        _cursor.getString(c[2]), _cursor.getString(c[3]), _cursor.getLong(c[4])))
                }
                _result
            } finally {
                _cursor.close()
                // Done in finally, so the acquired query goes back to Room even when mapping a row
                // throws.
                statement.release()
            }
        })

    override suspend fun getAll(): List<LanguageSelection> =
        select(RoomSQLiteQuery.acquire("SELECT * FROM LanguageSelection ORDER BY timestamp DESC", 0))

    override suspend fun getByCode(code: String): LanguageSelection {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM LanguageSelection WHERE nameLocalized = ? LIMIT 1", 1)
        _statement.bindString(1, code)
        // LIMIT 1 yields at most one row; an empty list means no match and becomes an
        // IllegalStateException, keeping the non-null return.
        return select(_statement).firstOrNull()
            ?: throw IllegalStateException("The query result was empty, but expected a single row to return a NON-NULL object of type <" + LanguageSelection::class.java.name + ">.")
    }

    override suspend fun insert(language: LanguageSelection) =
        CoroutinesRoom.execute(__db, true, write { __insertionAdapterOfLanguageSelection.insert(language) })

    /**
     * handle yields the count of changed rows, which Unit discards; an id that matches no row
     * changes nothing and does not throw.
     */
    override suspend fun update(language: LanguageSelection) =
        CoroutinesRoom.execute(__db, true, write { __updateAdapterOfLanguageSelection.handle(language); Unit })

    /**
     * Every entity is deleted by id inside the one transaction, so a failure part-way rolls back
     * the whole batch; an empty list deletes nothing.
     */
    override suspend fun delete(languages: List<LanguageSelection>) =
        CoroutinesRoom.execute(__db, true, write { __deletionAdapterOfLanguageSelection.handleMultiple(languages); Unit })

    companion object {
        // The five columns are ints, strings and a long, so this DAO needs no type converters.
        @JvmStatic
        fun getRequiredConverters(): List<Class<*>> = emptyList()
    }
}
