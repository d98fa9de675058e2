/*
 * Implements the event queue directly on Room's runtime helpers. Writes run inside a transaction,
 * and reads run a pooled query whose cursor is mapped row by row into StoredEvent. Each method
 * first asserts it is not called from inside a suspending transaction. Each one closes or releases
 * its cursor or statement in a finally block, so a failed query leaves nothing open.
 */
package com.taltatia.tracking.kraken.db

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.room.util.StringUtil
import androidx.sqlite.db.SupportSQLiteStatement

/**
 * Room DAO for the `event` table, written the way Room 2.4 generates it (there is no annotation
 * processor in this build).
 */
class StoredEventDao_Impl(private val __db: RoomDatabase) : StoredEventDao {

    /**
     * Binds the four columns in the order of the INSERT's placeholders. nullif turns an id of 0
     * into NULL, so a new StoredEvent, whose id defaults to 0, gets its id from SQLite, while a
     * non-zero id is inserted as given.
     */
    private val __insertAdapterOfStoredEvent = object : EntityInsertionAdapter<StoredEvent>(__db) {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `event` (`id`,`name`,`payload`,`createdAt`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: StoredEvent) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.name)
            statement.bindString(3, entity.payload)
            statement.bindLong(4, entity.createdAt)
        }
    }

    override fun insert(event: StoredEvent): Long {
        __db.assertNotSuspendingTransaction()
        __db.beginTransaction()
        try {
            // Returns the new row id. If this line throws, setTransactionSuccessful is skipped and
            // endTransaction in the finally block rolls the insert back.
            val _result = __insertAdapterOfStoredEvent.insertAndReturnId(event)
            __db.setTransactionSuccessful()
            return _result
        } finally {
            __db.endTransaction()
        }
    }

    override fun oldest(limit: Int): List<StoredEvent> {
        // Acquires a pooled query with one argument slot, so the limit is bound as a number
        // instead of being pasted into the SQL.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM event ORDER BY id ASC LIMIT ?", 1)
        _statement.bindLong(1, limit.toLong())
        __db.assertNotSuspendingTransaction()
        val _cursor = DBUtil.query(__db, _statement, false, null)
        try {
            // Column positions are looked up once by name, so the mapping does not depend on the
            // column order that SELECT * returns.
            val _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
            val _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
            val _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload")
            val _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt")
            val _result = ArrayList<StoredEvent>(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(
                    StoredEvent(
                        id = _cursor.getLong(_cursorIndexOfId),
                        name = _cursor.getString(_cursorIndexOfName),
                        payload = _cursor.getString(_cursorIndexOfPayload),
                        createdAt = _cursor.getLong(_cursorIndexOfCreatedAt),
                    )
                )
            }
            return _result
        } finally {
            // The cursor is closed and the statement released back to its pool even when mapping a
            // row throws.
            _cursor.close()
            _statement.release()
        }
    }

    override fun delete(ids: List<Long>) {
        __db.assertNotSuspendingTransaction()
        // The IN list needs one placeholder per id, so the SQL is built on each call: three ids
        // give DELETE FROM event WHERE id IN (?,?,?), bound to positions 1 to 3.
        val _stringBuilder = StringUtil.newStringBuilder()
        _stringBuilder.append("DELETE FROM event WHERE id IN (")
        StringUtil.appendPlaceholders(_stringBuilder, ids.size)
        _stringBuilder.append(")")
        val _stmt = __db.compileStatement(_stringBuilder.toString())
        ids.forEachIndexed { index, id -> _stmt.bindLong(index + 1, id) }
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
            // The compiled statement is closed after the transaction ends, whether or not the
            // delete succeeded.
            _stmt.close()
        }
    }

    override fun count(): Int {
        val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM event", 0)
        __db.assertNotSuspendingTransaction()
        val _cursor = DBUtil.query(__db, _statement, false, null)
        try {
            // COUNT(*) yields one row; the 0 fallback covers a cursor with no first row.
            return if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
        } finally {
            _cursor.close()
            _statement.release()
        }
    }
}
