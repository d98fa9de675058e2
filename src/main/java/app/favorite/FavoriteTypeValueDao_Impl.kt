/*
 * Stores favorites as rows with a type, a value, a uuid and a latitude and longitude, and answers
 * lookups by type and value. Each write runs in its own transaction inside CoroutinesRoom.execute.
 * One-shot reads release their RoomSQLiteQuery after reading, while the observe methods return
 * Flows that keep their query and run it again whenever the favorite table changes.
 * typeAndValueQuery builds the bound queries for the type-and-value lookups, and readInt and
 * readFavorites turn cursors into results.
 */
package app.favorite

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.favorite.model.FavoriteType
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Room DAO for the `favorite` table, written the way Room 2.4 generates it (there is no annotation
 * processor in this build). Reads run through CoroutinesRoom, observe methods re-query whenever
 * the table changes.
 */
class FavoriteTypeValueDao_Impl(private val __db: RoomDatabase) : FavoriteTypeValueDao {

    /**
     * An id of 0 is bound as NULL through nullif, so a new favorite does not overwrite a row keyed
     * 0. Any other id replaces its row.
     */
    private val __insertAdapterOfFavoriteType = object : EntityInsertionAdapter<FavoriteType>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `favorite` (`id`,`uuid`,`type`,`value`,`lat`,`lng`) VALUES (nullif(?, 0),?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: FavoriteType) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.uuid)
            statement.bindString(3, entity.type)
            statement.bindString(4, entity.value)
            // lat and lng are bound as plain doubles, so every stored favorite carries a
            // coordinate.
            statement.bindDouble(5, entity.lat)
            statement.bindDouble(6, entity.lng)
        }
    }

    private val __deleteAdapterOfFavoriteType = object : EntityDeletionOrUpdateAdapter<FavoriteType>(__db) {
        override fun createQuery(): String = "DELETE FROM `favorite` WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: FavoriteType) {
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * The id is bound twice, as the value to set and, in parameter 7, as the row to match, so an
     * update keeps the row's key.
     */
    private val __updateAdapterOfFavoriteType = object : EntityDeletionOrUpdateAdapter<FavoriteType>(__db) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `favorite` SET `id` = ?,`uuid` = ?,`type` = ?,`value` = ?,`lat` = ?,`lng` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: FavoriteType) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.uuid)
            statement.bindString(3, entity.type)
            statement.bindString(4, entity.value)
            statement.bindDouble(5, entity.lat)
            statement.bindDouble(6, entity.lng)
            statement.bindLong(7, entity.id)
        }
    }

    /**
     * One statement serves every call. clearFavoriteTypes acquires it and hands it back in
     * finally, so it is reused rather than compiled each time.
     */
    private val __preparedStmtOfClearFavoriteTypes = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM `favorite`"
    }

    override suspend fun insert(item: FavoriteType): Long = CoroutinesRoom.execute(__db, true, Callable {
        __db.beginTransaction()
        try {
            val _result = __insertAdapterOfFavoriteType.insertAndReturnId(item)
            // If the insert throws, this call is skipped and endTransaction rolls the transaction
            // back.
            __db.setTransactionSuccessful()
            _result
        } finally {
            __db.endTransaction()
        }
    })

    override suspend fun update(item: FavoriteType) = CoroutinesRoom.execute(__db, true, Callable {
        __db.beginTransaction()
        try {
            __updateAdapterOfFavoriteType.handle(item)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    })

    override suspend fun delete(item: FavoriteType) = CoroutinesRoom.execute(__db, true, Callable {
        __db.beginTransaction()
        try {
            __deleteAdapterOfFavoriteType.handle(item)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    })

    override suspend fun clearFavoriteTypes() = CoroutinesRoom.execute(__db, true, Callable {
        val _stmt = __preparedStmtOfClearFavoriteTypes.acquire()
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            __preparedStmtOfClearFavoriteTypes.release(_stmt)
        }
    })

    /**
     * Throws when no row matches; callers check the count first.
     */
    override suspend fun findFavoriteByTypeAndValue(type: String, value: String): FavoriteType {
        val _statement = typeAndValueQuery("SELECT * FROM `favorite` WHERE `type` = ? AND `value` = ? LIMIT 1", type, value)
        return CoroutinesRoom.execute(__db, false, Callable {
            // LIMIT 1 and firstOrNull keep the first match when several rows share the type and
            // value. readFavorites releases the statement on this path too.
            readFavorites(_statement).firstOrNull()
                ?: throw NoSuchElementException("No favorite of type $type and value $value")
        })
    }

    override fun observeCountByTypeAndValue(type: String, value: String): Flow<Int> {
        val _statement = typeAndValueQuery("SELECT COUNT(*) FROM `favorite` WHERE `type` = ? AND `value` = ?", type, value)
        // Emits the count once, then again after each write to the favorite table, so callers can
        // watch a favorite appear or vanish.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("favorite"), Callable { readInt(_statement, release = false) })
    }

    override suspend fun countByTypeAndValue(type: String, value: String): Int {
        val _statement = typeAndValueQuery("SELECT COUNT(*) FROM `favorite` WHERE `type` = ? AND `value` = ?", type, value)
        // release = true, because unlike the flow above, this statement serves a single read.
        return CoroutinesRoom.execute(__db, false, Callable { readInt(_statement, release = true) })
    }

    /**
     * Throws when no row matches; callers check the count first.
     */
    override suspend fun findValueByTypeAndValue(type: String, value: String): String {
        // Reads the stored value column of the first matching row. The statement is released in
        // finally whether or not a row matched.
        val _statement = typeAndValueQuery("SELECT `value` FROM `favorite` WHERE `type` = ? AND `value` = ? LIMIT 1", type, value)
        return CoroutinesRoom.execute(__db, false, Callable {
            val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
            try {
                if (_cursor.moveToFirst()) _cursor.getString(0)
                else throw NoSuchElementException("No favorite of type $type and value $value")
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }

    override fun observeByType(type: String): Flow<List<FavoriteType>> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM `favorite` WHERE `type` = ?", 1)
        _statement.bindString(1, type)
        // Passes release = false because the flow runs the same statement again;
        // getAllFavoriteTypes keeps the default of true.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("favorite"), Callable { readFavorites(_statement, release = false) })
    }

    override suspend fun getAllFavoriteTypes(): List<FavoriteType> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM `favorite`", 0)
        return CoroutinesRoom.execute(__db, false, Callable { readFavorites(_statement) })
    }

    override fun observeAllFavoriteTypes(): Flow<List<FavoriteType>> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM `favorite`", 0)
        return CoroutinesRoom.createFlow(__db, false, arrayOf("favorite"), Callable { readFavorites(_statement, release = false) })
    }

    /**
     * Binds type to placeholder 1 and value to placeholder 2, so every SQL string passed here must
     * name type before value, as all its callers do.
     */
    private fun typeAndValueQuery(sql: String, type: String, value: String): RoomSQLiteQuery {
        val _statement = RoomSQLiteQuery.acquire(sql, 2)
        _statement.bindString(1, type)
        _statement.bindString(2, value)
        return _statement
    }

    /**
     * A flow's query is run again on every change, so only one-shot reads release it.
     */
    private fun readInt(_statement: RoomSQLiteQuery, release: Boolean): Int {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
            // A COUNT(*) query always yields one row; the 0 guards an empty cursor all the same.
            return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
        } finally {
            _cursor.close()
            if (release) _statement.release()
        }
    }

    /**
     * The default release = true fits one-shot reads; Flow callers pass false so the query
     * survives until its next run.
     */
    private fun readFavorites(_statement: RoomSQLiteQuery, release: Boolean = true): List<FavoriteType> {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid")
            val _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type")
            val _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value")
            val _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat")
            val _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng")
            // The list is sized to the row count; a query with no matches gives an empty list.
            val _result = ArrayList<FavoriteType>(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(
                    FavoriteType(
                        _cursor.getLong(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfUuid),
                        _cursor.getString(_cursorIndexOfType),
                        _cursor.getString(_cursorIndexOfValue),
                        _cursor.getDouble(_cursorIndexOfLat),
                        _cursor.getDouble(_cursorIndexOfLng)
                    )
                )
            }
            return _result
        } finally {
            // The cursor is closed in every case, even when reading a column throws.
            _cursor.close()
            if (release) _statement.release()
        }
    }
}
