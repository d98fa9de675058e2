/*
 * Stores and reads WidgetBrochure rows in the widget_brochures table of the given RoomDatabase.
 * Each public method is a suspend function that hands a Callable to CoroutinesRoom.execute. The
 * write methods pass true and wrap their statement in an explicit transaction. The read passes
 * false plus a cancellation signal. Statements are built once in init and reused across calls: the
 * insert-or-replace adapter backs upsert, and the shared DELETE statement backs deleteByType. Rows
 * map to WidgetBrochure by column name. The nullable publisher_name, validity_from and
 * validity_until become SQL NULL, and is_dynamic is stored as 0 or 1.
 */
package com.taltatia.feature.widget.brochures.db

import android.database.Cursor
import android.os.CancellationSignal
import androidx.compose.runtime.internal.StabilityInferred
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

@StabilityInferred(parameters = 0)
class WidgetBrochureDaoImpl(private val __db: RoomDatabase) : widgetdao.WidgetBrochureDao {
  private val __insertAdapterOfWidgetBrochure: EntityInsertionAdapter<widgetmodel.WidgetBrochure>

  /**
   * Backs upsert. On a uniqueness or primary-key conflict, SQLite's OR REPLACE deletes the
   * conflicting row and inserts the new one, so a repeated brochure overwrites instead of failing.
   */
  private val __insertOrReplaceAdapterOfWidgetBrochure: EntityInsertionAdapter<widgetmodel.WidgetBrochure>

  private val __deleteAdapterOfWidgetBrochure: EntityDeletionOrUpdateAdapter<widgetmodel.WidgetBrochure>

  private val __updateAdapterOfWidgetBrochure: EntityDeletionOrUpdateAdapter<widgetmodel.WidgetBrochure>

  /**
   * SharedSQLiteStatement hands out one compiled statement at a time, so every acquire must be
   * paired with a release, as deleteByType does in a finally block.
   */
  private val __preparedStmtOfDeleteByType: SharedSQLiteStatement

  init {
    this.__insertAdapterOfWidgetBrochure = object : EntityInsertionAdapter<widgetmodel.WidgetBrochure>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `widget_brochures` (`id`,`brochure_id`,`title`,`publisher_name`,`image`,`is_dynamic`,`validity_from`,`validity_until`,`placement`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SupportSQLiteStatement, entity: widgetmodel.WidgetBrochure) {
        statement.bindString(1, entity.id)
        statement.bindString(2, entity.brochureId)
        statement.bindString(3, entity.title)
        val _tmpPublisherName: String? = entity.publisherName
        if (_tmpPublisherName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpPublisherName)
        }
        statement.bindString(5, entity.image)
        val _tmp: Int = if (entity.isDynamic) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmpValidityFrom: Long? = entity.validityFrom
        if (_tmpValidityFrom == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpValidityFrom)
        }
        val _tmpValidityUntil: Long? = entity.validityUntil
        if (_tmpValidityUntil == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpValidityUntil)
        }
        statement.bindString(9, entity.placement)
        statement.bindLong(10, entity.type.toLong())
      }
    }
    this.__insertOrReplaceAdapterOfWidgetBrochure = object : EntityInsertionAdapter<widgetmodel.WidgetBrochure>(__db) {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `widget_brochures` (`id`,`brochure_id`,`title`,`publisher_name`,`image`,`is_dynamic`,`validity_from`,`validity_until`,`placement`,`type`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      // Parameter indexes 1 to 10 follow the column list in the query above; reordering either
      // side silently writes values into the wrong columns.
      protected override fun bind(statement: SupportSQLiteStatement, entity: widgetmodel.WidgetBrochure) {
        statement.bindString(1, entity.id)
        statement.bindString(2, entity.brochureId)
        statement.bindString(3, entity.title)
        // The nullable fields go through bindNull because bindString and bindLong take non-null
        // values; the same pattern repeats for both validity timestamps.
        val _tmpPublisherName: String? = entity.publisherName
        if (_tmpPublisherName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpPublisherName)
        }
        statement.bindString(5, entity.image)
        // The Boolean is stored as 1 or 0; getByType turns any non-zero value back into true.
        val _tmp: Int = if (entity.isDynamic) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmpValidityFrom: Long? = entity.validityFrom
        if (_tmpValidityFrom == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpValidityFrom)
        }
        val _tmpValidityUntil: Long? = entity.validityUntil
        if (_tmpValidityUntil == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpValidityUntil)
        }
        statement.bindString(9, entity.placement)
        // The Int type is widened to Long for binding, and it is the same value that deleteByType
        // and getByType later match on.
        statement.bindLong(10, entity.type.toLong())
      }
    }
    this.__deleteAdapterOfWidgetBrochure = object : EntityDeletionOrUpdateAdapter<widgetmodel.WidgetBrochure>(__db) {
      protected override fun createQuery(): String = "DELETE FROM `widget_brochures` WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: widgetmodel.WidgetBrochure) {
        statement.bindString(1, entity.id)
      }
    }
    this.__updateAdapterOfWidgetBrochure = object : EntityDeletionOrUpdateAdapter<widgetmodel.WidgetBrochure>(__db) {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `widget_brochures` SET `id` = ?,`brochure_id` = ?,`title` = ?,`publisher_name` = ?,`image` = ?,`is_dynamic` = ?,`validity_from` = ?,`validity_until` = ?,`placement` = ?,`type` = ? WHERE `id` = ?"

      protected override fun bind(statement: SupportSQLiteStatement, entity: widgetmodel.WidgetBrochure) {
        statement.bindString(1, entity.id)
        statement.bindString(2, entity.brochureId)
        statement.bindString(3, entity.title)
        val _tmpPublisherName: String? = entity.publisherName
        if (_tmpPublisherName == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, _tmpPublisherName)
        }
        statement.bindString(5, entity.image)
        val _tmp: Int = if (entity.isDynamic) 1 else 0
        statement.bindLong(6, _tmp.toLong())
        val _tmpValidityFrom: Long? = entity.validityFrom
        if (_tmpValidityFrom == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpValidityFrom)
        }
        val _tmpValidityUntil: Long? = entity.validityUntil
        if (_tmpValidityUntil == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpValidityUntil)
        }
        statement.bindString(9, entity.placement)
        statement.bindLong(10, entity.type.toLong())
        statement.bindString(11, entity.id)
      }
    }
    this.__preparedStmtOfDeleteByType = object : SharedSQLiteStatement(__db) {
      // One placeholder, bound to the requested type on each deleteByType call.
      public override fun createQuery(): String = "DELETE FROM widget_brochures WHERE `type` = ?"
    }
  }

  public override suspend fun deleteByType(type: Int): Unit = CoroutinesRoom.execute(__db, true,
      object : Callable<Unit> {
    public override fun call() {
      // The argument is bound before the transaction opens. The outer finally returns the
      // statement to the shared slot even when the delete or the commit throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteByType.acquire()
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, type.toLong())
      try {
        // The delete commits only if setTransactionSuccessful is reached. If executeUpdateDelete
        // throws, endTransaction rolls it back. When no rows match, zero rows are affected and
        // nothing is reported.
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteByType.release(_stmt)
      }
    }
  })

  public override suspend fun getByType(type: Int): List<widgetmodel.WidgetBrochure> {
    val _sql: String = "SELECT * FROM widget_brochures WHERE `type` = ?"
    // Takes a pooled query with one argument slot; the finally block below releases it back after
    // the cursor is read.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, type.toLong())
    // Lets the running query be cancelled when the calling coroutine is cancelled; the non-null
    // assertion makes a missing signal fail here.
    val _cancellationSignal: CancellationSignal = DBUtil.createCancellationSignal()!!
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object :
        Callable<List<widgetmodel.WidgetBrochure>> {
      public override fun call(): List<widgetmodel.WidgetBrochure> {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          // Column positions are looked up by name, so the order of SELECT * does not matter; a
          // missing column throws before any row is read.
          val _cursorIndexOfId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfBrochureId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "brochure_id")
          val _cursorIndexOfTitle: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "title")
          val _cursorIndexOfPublisherName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "publisher_name")
          val _cursorIndexOfImage: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "image")
          val _cursorIndexOfIsDynamic: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "is_dynamic")
          val _cursorIndexOfValidityFrom: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_from")
          val _cursorIndexOfValidityUntil: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "validity_until")
          val _cursorIndexOfPlacement: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "placement")
          val _cursorIndexOfType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "type")
          // Sized to the row count up front. A type with no rows yields an empty list, never null.
          val _result: MutableList<widgetmodel.WidgetBrochure> = ArrayList<widgetmodel.WidgetBrochure>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: widgetmodel.WidgetBrochure
            val _tmpId: String
            _tmpId = _cursor.getString(_cursorIndexOfId)
            val _tmpBrochureId: String
            _tmpBrochureId = _cursor.getString(_cursorIndexOfBrochureId)
            val _tmpTitle: String
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle)
            // isNull is checked first so an SQL NULL becomes a Kotlin null rather than going
            // through getString; both validity columns below use the same check.
            val _tmpPublisherName: String?
            if (_cursor.isNull(_cursorIndexOfPublisherName)) {
              _tmpPublisherName = null
            } else {
              _tmpPublisherName = _cursor.getString(_cursorIndexOfPublisherName)
            }
            val _tmpImage: String
            _tmpImage = _cursor.getString(_cursorIndexOfImage)
            val _tmpIsDynamic: Boolean
            val _tmp: Int
            _tmp = _cursor.getInt(_cursorIndexOfIsDynamic)
            // Any non-zero integer counts as true, e.g. 1 or 2 both give true and only 0 gives
            // false.
            _tmpIsDynamic = _tmp != 0
            val _tmpValidityFrom: Long?
            if (_cursor.isNull(_cursorIndexOfValidityFrom)) {
              _tmpValidityFrom = null
            } else {
              _tmpValidityFrom = _cursor.getLong(_cursorIndexOfValidityFrom)
            }
            val _tmpValidityUntil: Long?
            if (_cursor.isNull(_cursorIndexOfValidityUntil)) {
              _tmpValidityUntil = null
            } else {
              _tmpValidityUntil = _cursor.getLong(_cursorIndexOfValidityUntil)
            }
            val _tmpPlacement: String
            _tmpPlacement = _cursor.getString(_cursorIndexOfPlacement)
            val _tmpType: Int
            _tmpType = _cursor.getInt(_cursorIndexOfType)
            // The arguments are positional and must stay in the order of WidgetBrochure's
            // constructor parameters.
            _item = widgetmodel.WidgetBrochure(_tmpId,_tmpBrochureId,_tmpTitle,_tmpPublisherName,_tmpImage,_tmpIsDynamic,_tmpValidityFrom,_tmpValidityUntil,_tmpPlacement,_tmpType)
            _result.add(_item)
          }
          return _result
        } finally {
          // Closing the cursor and releasing the pooled query happen even when mapping a row
          // throws.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Returns the row id that insertAndReturnId reports for the newly written row; after a replace,
   * this is the id of the inserted replacement.
   */
  public override suspend fun upsert(brochure: widgetmodel.WidgetBrochure): Long = CoroutinesRoom.execute(__db, true, object : Callable<Long> {
    public override fun call(): Long {
      // The transaction keeps the delete-then-insert of a replace as one atomic change; an
      // exception skips setTransactionSuccessful and rolls it back.
      __db.beginTransaction()
      try {
        val _result: Long = __insertOrReplaceAdapterOfWidgetBrochure.insertAndReturnId(brochure)
        __db.setTransactionSuccessful()
        return _result
      } finally {
        __db.endTransaction()
      }
    }
  })

  public companion object {
    @JvmStatic
    public fun getEntityClasses(): List<Class<*>> = emptyList()
  }
}
