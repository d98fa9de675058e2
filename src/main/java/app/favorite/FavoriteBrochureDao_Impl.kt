/*
 * Reads and writes favorite brochure rows, each tied to a favorite by favoriteIndex and to a
 * brochure by brochureId, with an acknowledged flag stored as 0 or 1. Writes open a transaction
 * inside CoroutinesRoom.execute and keep their changes only after setTransactionSuccessful. Reads
 * either run once and release their RoomSQLiteQuery, or back a Flow that keeps the query and runs
 * it again on every change to the brochure table. The helpers readInt, readBrochures and
 * executeDelete hold the cursor and statement handling that several queries share.
 */
package app.favorite

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.favorite.model.FavoriteBrochure
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Room DAO for the `brochure` table, written the way Room 2.4 generates it (there is no annotation
 * processor in this build). Writes run in their own transaction; observe methods re-query whenever
 * the table changes.
 */
class FavoriteBrochureDao_Impl(private val __db: RoomDatabase) : FavoriteBrochureDao {

    /**
     * nullif(?, 0) turns an id of 0 into NULL, so an entity without an id does not replace a row
     * keyed 0. A non-zero id replaces the row with that id under OR REPLACE.
     */
    private val __insertAdapterOfFavoriteBrochure = object : EntityInsertionAdapter<FavoriteBrochure>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `brochure` (`id`,`favoriteIndex`,`brochureId`,`contentId`,`acknowledged`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: FavoriteBrochure) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.favoriteIndex)
            statement.bindString(3, entity.brochureId)
            statement.bindString(4, entity.contentId)
            // Booleans are stored as 1 or 0, and readBrochures reads any non-zero value back as
            // true.
            statement.bindLong(5, if (entity.acknowledged) 1L else 0L)
        }
    }

    /**
     * Only the id is matched, so the other fields of the entity passed in need not agree with the
     * stored row.
     */
    private val __deleteAdapterOfFavoriteBrochure = object : EntityDeletionOrUpdateAdapter<FavoriteBrochure>(__db) {
        override fun createQuery(): String = "DELETE FROM `brochure` WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: FavoriteBrochure) {
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * The entity's id is bound both as the new value and, as parameter 6, as the row to match, so
     * an update never moves a row to another key. If no row has that id, nothing changes.
     */
    private val __updateAdapterOfFavoriteBrochure = object : EntityDeletionOrUpdateAdapter<FavoriteBrochure>(__db) {
        override fun createQuery(): String =
            "UPDATE OR ABORT `brochure` SET `id` = ?,`favoriteIndex` = ?,`brochureId` = ?,`contentId` = ?,`acknowledged` = ? WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: FavoriteBrochure) {
            statement.bindLong(1, entity.id)
            statement.bindLong(2, entity.favoriteIndex)
            statement.bindString(3, entity.brochureId)
            statement.bindString(4, entity.contentId)
            statement.bindLong(5, if (entity.acknowledged) 1L else 0L)
            statement.bindLong(6, entity.id)
        }
    }

    override suspend fun insert(item: FavoriteBrochure): Long = CoroutinesRoom.execute(__db, true, Callable {
        __db.beginTransaction()
        try {
            val _result = __insertAdapterOfFavoriteBrochure.insertAndReturnId(item)
            // If the adapter throws, this call is skipped and endTransaction rolls the insert
            // back.
            __db.setTransactionSuccessful()
            _result
        } finally {
            __db.endTransaction()
        }
    })

    override suspend fun update(item: FavoriteBrochure) = CoroutinesRoom.execute(__db, true, Callable {
        __db.beginTransaction()
        try {
            __updateAdapterOfFavoriteBrochure.handle(item)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    })

    override suspend fun delete(item: FavoriteBrochure) = CoroutinesRoom.execute(__db, true, Callable {
        __db.beginTransaction()
        try {
            __deleteAdapterOfFavoriteBrochure.handle(item)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    })

    /**
     * The query is acquired and bound on the caller's thread; readBrochures releases it after the
     * read.
     */
    override suspend fun getFavoriteBrochures(favoriteIndex: Long): List<FavoriteBrochure> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM `brochure` WHERE `favoriteIndex` = ?", 1)
        _statement.bindLong(1, favoriteIndex)
        return CoroutinesRoom.execute(__db, false, Callable { readBrochures(_statement) })
    }

    override suspend fun countBrochure(brochureId: String): Int {
        val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `brochure` WHERE `brochureId` = ?", 1)
        _statement.bindString(1, brochureId)
        return CoroutinesRoom.execute(__db, false, Callable { readInt(_statement, release = true) })
    }

    override fun observeBrochureCount(brochureId: String): Flow<Int> {
        val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `brochure` WHERE `brochureId` = ?", 1)
        _statement.bindString(1, brochureId)
        // The flow only re-queries on changes to the brochure table, so writes to other tables do
        // not refresh this count.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("brochure"), Callable { readInt(_statement, release = false) })
    }

    override fun observeFavoriteCount(): Flow<Int> {
        val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `brochure`", 0)
        return CoroutinesRoom.createFlow(__db, false, arrayOf("brochure"), Callable { readInt(_statement, release = false) })
    }

    override suspend fun removeFavorite(favoriteIndex: Long) =
        executeDelete("DELETE FROM `brochure` WHERE `favoriteIndex` = ?") { bindLong(1, favoriteIndex) }

    /**
     * Removes the brochure from every favorite that holds it, just as countBrochure counts it
     * across all favorites.
     */
    override suspend fun deleteBrochure(brochureId: String) =
        executeDelete("DELETE FROM `brochure` WHERE `brochureId` = ?") { bindString(1, brochureId) }

    override suspend fun getAllFavorites(): List<FavoriteBrochure> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM `brochure`", 0)
        return CoroutinesRoom.execute(__db, false, Callable { readBrochures(_statement) })
    }

    override suspend fun clearFavorites() = executeDelete("DELETE FROM `brochure`") {}

    /**
     * A new statement is compiled for each call and closed in finally, even if the delete throws.
     * The bind lambda fills the placeholders, and clearFavorites passes an empty lambda because
     * its SQL has none.
     */
    private suspend fun executeDelete(sql: String, bind: SupportSQLiteStatement.() -> Unit) =
        CoroutinesRoom.execute(__db, true, Callable {
            val _stmt = __db.compileStatement(sql)
            _stmt.bind()
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
                _stmt.close()
            }
        })

    /**
     * A flow's query is run again on every change, so only one-shot reads release it.
     */
    private fun readInt(_statement: RoomSQLiteQuery, release: Boolean): Int {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
            // COUNT(*) always returns one row; the 0 still covers an empty cursor.
            return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
        } finally {
            _cursor.close()
            if (release) _statement.release()
        }
    }

    private fun readBrochures(_statement: RoomSQLiteQuery): List<FavoriteBrochure> {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
            val _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfFavoriteIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "favoriteIndex")
            val _cursorIndexOfBrochureId = CursorUtil.getColumnIndexOrThrow(_cursor, "brochureId")
            val _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId")
            val _cursorIndexOfAcknowledged = CursorUtil.getColumnIndexOrThrow(_cursor, "acknowledged")
            // The list is sized to the row count; no rows give an empty list, never null.
            val _result = ArrayList<FavoriteBrochure>(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(
                    FavoriteBrochure(
                        _cursor.getLong(_cursorIndexOfId),
                        _cursor.getLong(_cursorIndexOfFavoriteIndex),
                        _cursor.getString(_cursorIndexOfBrochureId),
                        _cursor.getString(_cursorIndexOfContentId),
                        _cursor.getInt(_cursorIndexOfAcknowledged) != 0
                    )
                )
            }
            return _result
        } finally {
            _cursor.close()
            // The statement is always released here, because only one-shot reads call this helper.
            _statement.release()
        }
    }
}
