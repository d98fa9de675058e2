/*
 * Implements KrakenRoomDatabase for the single `event` table. createOpenHelper builds a
 * RoomOpenHelper delegate that creates, drops, validates and opens that table, then passes it to
 * the configured SQLite open helper factory. The DAO is created lazily, only once, and shared.
 * clearAllTables empties the table inside a transaction and afterwards checkpoints and vacuums the
 * file.
 */
package com.taltatia.tracking.kraken.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomMasterTable
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * KrakenRoomDatabase as Room 2.4 generates it (there is no annotation processor in this build).
 */
class KrakenRoomDatabase_Impl : KrakenRoomDatabase() {

    @Volatile
    private var _storedEventDao: StoredEventDao? = null

    override fun createOpenHelper(configuration: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper calls this delegate on create, open and migration. VERSION (1) is the
        // schema version it checks.
        val _openCallback = RoomOpenHelper(configuration, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(_db: SupportSQLiteDatabase) {
                // These columns have to match what onValidateSchema expects, or opening the
                // database fails validation.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `payload` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
                _db.execSQL(RoomMasterTable.CREATE_QUERY)
                // Stores the identity hash, which RoomOpenHelper compares against IDENTITY_HASH on
                // later opens.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(_db: SupportSQLiteDatabase) {
                _db.execSQL("DROP TABLE IF EXISTS `event`")
                // Callbacks hear about the destructive migration after the table is gone.
                mCallbacks?.forEach { it.onDestructiveMigration(_db) }
            }

            override fun onCreate(_db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(_db) }
            }

            override fun onOpen(_db: SupportSQLiteDatabase) {
                // mDatabase is set before the invalidation tracker is initialised with this
                // database.
                mDatabase = _db
                internalInitInvalidationTracker(_db)
                mCallbacks?.forEach { it.onOpen(_db) }
            }

            override fun onPreMigrate(_db: SupportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(_db)
            }

            override fun onPostMigrate(_db: SupportSQLiteDatabase) {
            }

            override fun onValidateSchema(_db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                // The expected shape has four non-null columns with id as the only primary key
                // column, and no foreign keys or indices (the two empty sets).
                val _columnsEvent = HashMap<String, TableInfo.Column>(4)
                _columnsEvent["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsEvent["name"] = TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsEvent["payload"] = TableInfo.Column("payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsEvent["createdAt"] = TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _infoEvent = TableInfo("event", _columnsEvent, HashSet(0), HashSet(0))
                val _existingEvent = TableInfo.read(_db, "event")
                if (_infoEvent != _existingEvent) {
                    // A mismatch returns false, and RoomOpenHelper then fails the open. The
                    // message shows the expected and the found schema.
                    return RoomOpenHelper.ValidationResult(false, "event(com.taltatia.tracking.kraken.db.StoredEvent).\n Expected:\n$_infoEvent\n Found:\n$_existingEvent")
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, IDENTITY_HASH, LEGACY_HASH)
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build()
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * The tracker has no shadow tables or views and watches only `event`.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "event")

    override fun clearAllTables() {
        // The base class check rejects calls from the main thread.
        super.assertNotMainThread()
        val _db = super.getOpenHelper().writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `event`")
            super.setTransactionSuccessful()
        } finally {
            // endTransaction runs in finally, so the delete is rolled back if
            // setTransactionSuccessful was never reached.
            super.endTransaction()
            // SQLite cannot run VACUUM inside a transaction, so it runs only when none is open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * This database has no type converters, auto-migration specs or auto-migrations.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = HashMap()

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

    override fun getAutoMigrations(autoMigrationSpecsMap: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        emptyList()

    /**
     * The first read skips the lock. The second read under the lock ensures only one
     * StoredEventDao_Impl is ever created.
     */
    override fun storedEventDao(): StoredEventDao =
        _storedEventDao ?: synchronized(this) {
            _storedEventDao ?: StoredEventDao_Impl(this).also { _storedEventDao = it }
        }

    private companion object {
        /**
         * Both hashes are passed to RoomOpenHelper as the current and the legacy identity.
         */
        const val IDENTITY_HASH = "0c4f6d2a8e1b47f3a9d5c6e7b8f90a12"
        const val LEGACY_HASH = "0c4f6d2a8e1b47f3a9d5c6e7b8f90a12"
    }
}
