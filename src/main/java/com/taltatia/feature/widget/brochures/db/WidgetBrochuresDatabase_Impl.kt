package com.taltatia.feature.widget.brochures.db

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
import widgetdao.WidgetBrochureDao

/**
 * WidgetBrochuresDatabase as Room 2.4 generates it (there is no annotation processor in this
 * build): creates the widget_brochures table and checks it on open.
 */
class WidgetBrochuresDatabase_Impl : WidgetBrochuresDatabase() {

    @Volatile
    private var _widgetBrochureDao: WidgetBrochureDao? = null

    override fun createOpenHelper(configuration: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback = RoomOpenHelper(configuration, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(_db: SupportSQLiteDatabase) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `widget_brochures` (`id` TEXT NOT NULL, `brochure_id` TEXT NOT NULL, `title` TEXT NOT NULL, `publisher_name` TEXT, `image` TEXT NOT NULL, `is_dynamic` INTEGER NOT NULL, `validity_from` INTEGER, `validity_until` INTEGER, `placement` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                _db.execSQL(RoomMasterTable.CREATE_QUERY)
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(_db: SupportSQLiteDatabase) {
                _db.execSQL("DROP TABLE IF EXISTS `widget_brochures`")
                mCallbacks?.forEach { it.onDestructiveMigration(_db) }
            }

            override fun onCreate(_db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(_db) }
            }

            override fun onOpen(_db: SupportSQLiteDatabase) {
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
                val _columns = HashMap<String, TableInfo.Column>(10)
                _columns["id"] = TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columns["brochure_id"] = TableInfo.Column("brochure_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columns["title"] = TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columns["publisher_name"] = TableInfo.Column("publisher_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columns["image"] = TableInfo.Column("image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columns["is_dynamic"] = TableInfo.Column("is_dynamic", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columns["validity_from"] = TableInfo.Column("validity_from", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columns["validity_until"] = TableInfo.Column("validity_until", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columns["placement"] = TableInfo.Column("placement", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columns["type"] = TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                val _info = TableInfo("widget_brochures", _columns, HashSet(0), HashSet(0))
                val _existing = TableInfo.read(_db, "widget_brochures")
                if (_info != _existing) {
                    return RoomOpenHelper.ValidationResult(false, "widget_brochures(widgetmodel.WidgetBrochure).\n Expected:\n$_info\n Found:\n$_existing")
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

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "widget_brochures")

    override fun clearAllTables() {
        super.assertNotMainThread()
        val _db = super.getOpenHelper().writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `widget_brochures`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> = HashMap()

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

    override fun getAutoMigrations(autoMigrationSpecsMap: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> =
        emptyList()

    override fun widgetBrochureDao(): WidgetBrochureDao =
        _widgetBrochureDao ?: synchronized(this) {
            _widgetBrochureDao ?: WidgetBrochureDaoImpl(this).also { _widgetBrochureDao = it }
        }

    private companion object {
        const val IDENTITY_HASH = "9c4e1b7a2f6d4a08b3e5c7d1f0a2b6e3"
        const val LEGACY_HASH = "9c4e1b7a2f6d4a08b3e5c7d1f0a2b6e3"
    }
}
