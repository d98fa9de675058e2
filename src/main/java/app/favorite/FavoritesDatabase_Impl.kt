/*
 * Implements FavoritesDatabase the way Room's runtime expects. createOpenHelper hands
 * RoomOpenHelper a delegate that does four jobs: it creates the version 13 schema on a new file,
 * drops it on destructive migration, checks the migrated tables against the expected schema, and
 * on every open enables foreign keys and starts invalidation tracking. The identity hash is
 * written into room_master_table when the tables are created, and RoomOpenHelper compares the
 * stored hash with IDENTITY_HASH on later opens. Each DAO is built once per database instance,
 * with double-checked locking. clearAllTables empties both tables in one transaction and then
 * compacts the file.
 */
package app.favorite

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
 * FavoritesDatabase as Room 2.4 generates it (there is no annotation processor in this build):
 * creates the version 13 schema, runs the migrations and checks the tables they leave behind.
 */
class FavoritesDatabase_Impl : FavoritesDatabase() {

    /**
     * Volatile so that a DAO assigned inside the synchronized block is visible to threads that
     * read the field without the lock.
     */
    @Volatile
    private var _favoriteTypeValueDao: FavoriteTypeValueDao? = null

    @Volatile
    private var _favoriteBrochureDao: FavoriteBrochureDao? = null

    override fun createOpenHelper(configuration: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper compares VERSION (13) with the file's version to decide between
        // createAllTables and running migrations.
        val _openCallback = RoomOpenHelper(configuration, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(_db: SupportSQLiteDatabase) {
                // Column names, types and NOT NULL flags must match onValidateSchema below, or a
                // migrated file fails validation on open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `type` TEXT NOT NULL, `value` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL)")
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorite_uuid` ON `favorite` (`uuid`)")
                // With NO ACTION and foreign keys on, deleting or renumbering a favorite that
                // still has brochure rows is rejected.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `brochure` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favoriteIndex` INTEGER NOT NULL, `brochureId` TEXT NOT NULL, `contentId` TEXT NOT NULL, `acknowledged` INTEGER NOT NULL, FOREIGN KEY(`favoriteIndex`) REFERENCES `favorite`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_brochure_favoriteIndex` ON `brochure` (`favoriteIndex`)")
                _db.execSQL(RoomMasterTable.CREATE_QUERY)
                // Stores the hash that RoomOpenHelper checks against IDENTITY_HASH or LEGACY_HASH
                // each time it opens this file.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(_db: SupportSQLiteDatabase) {
                // brochure is dropped first because its rows reference favorite.
                _db.execSQL("DROP TABLE IF EXISTS `brochure`")
                _db.execSQL("DROP TABLE IF EXISTS `favorite`")
                mCallbacks?.forEach { it.onDestructiveMigration(_db) }
            }

            override fun onCreate(_db: SupportSQLiteDatabase) {
                mCallbacks?.forEach { it.onCreate(_db) }
            }

            override fun onOpen(_db: SupportSQLiteDatabase) {
                mDatabase = _db
                // SQLite leaves foreign key enforcement off for each new connection, so the
                // brochure constraint holds only because this runs on every open.
                _db.execSQL("PRAGMA foreign_keys = ON")
                // Sets up the observer tables, which must exist before any write can notify
                // observers.
                internalInitInvalidationTracker(_db)
                mCallbacks?.forEach { it.onOpen(_db) }
            }

            override fun onPreMigrate(_db: SupportSQLiteDatabase) {
                // Removes any FTS sync triggers before migrations run.
                DBUtil.dropFtsSyncTriggers(_db)
            }

            override fun onPostMigrate(_db: SupportSQLiteDatabase) {
            }

            // Runs after migrations. For each table it reads the actual columns, indices and
            // foreign keys and compares them with the expected ones. The first mismatch returns a
            // failed result that shows both descriptions; for example, a migration that leaves
            // `lat` nullable yields a column whose notNull flag is false, so the two are unequal.
            override fun onValidateSchema(_db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columnsFavorite = HashMap<String, TableInfo.Column>(6)
                // The fourth argument is the column's position in the primary key: 1 for id, and 0
                // for columns outside it.
                _columnsFavorite["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFavorite["uuid"] = TableInfo.Column("uuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFavorite["type"] = TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFavorite["value"] = TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFavorite["lat"] = TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsFavorite["lng"] = TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                // The unique index on uuid makes an insert with an existing uuid fail.
                val _indicesFavorite = hashSetOf(TableInfo.Index("index_favorite_uuid", true, listOf("uuid"), listOf("ASC")))
                val _infoFavorite = TableInfo("favorite", _columnsFavorite, HashSet(0), _indicesFavorite)
                val _existingFavorite = TableInfo.read(_db, "favorite")
                if (_infoFavorite != _existingFavorite) {
                    return RoomOpenHelper.ValidationResult(false, "favorite(app.favorite.model.FavoriteType).\n Expected:\n$_infoFavorite\n Found:\n$_existingFavorite")
                }
                val _columnsBrochure = HashMap<String, TableInfo.Column>(5)
                _columnsBrochure["id"] = TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsBrochure["favoriteIndex"] = TableInfo.Column("favoriteIndex", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsBrochure["brochureId"] = TableInfo.Column("brochureId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsBrochure["contentId"] = TableInfo.Column("contentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                _columnsBrochure["acknowledged"] = TableInfo.Column("acknowledged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY)
                // This must match the FOREIGN KEY clause in createAllTables, NO ACTION actions
                // included, for the two TableInfo values to be equal.
                val _foreignKeysBrochure = hashSetOf(TableInfo.ForeignKey("favorite", "NO ACTION", "NO ACTION", listOf("favoriteIndex"), listOf("id")))
                val _indicesBrochure = hashSetOf(TableInfo.Index("index_brochure_favoriteIndex", false, listOf("favoriteIndex"), listOf("ASC")))
                val _infoBrochure = TableInfo("brochure", _columnsBrochure, _foreignKeysBrochure, _indicesBrochure)
                val _existingBrochure = TableInfo.read(_db, "brochure")
                if (_infoBrochure != _existingBrochure) {
                    return RoomOpenHelper.ValidationResult(false, "brochure(app.favorite.model.FavoriteBrochure).\n Expected:\n$_infoBrochure\n Found:\n$_existingBrochure")
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, IDENTITY_HASH, LEGACY_HASH)
        // The helper opens the configured file and calls the delegate above on create, upgrade and
        // open.
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openCallback)
            .build()
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    /**
     * Both tables are tracked, with no views or shadow tables, so observers of either table are
     * notified after writes to it.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap<String, String>(0), HashMap<String, Set<String>>(0), "favorite", "brochure")

    override fun clearAllTables() {
        super.assertNotMainThread()
        val _db = super.getOpenHelper().writableDatabase
        try {
            super.beginTransaction()
            // Defers the foreign key check to commit, by which time both tables are empty, so the
            // delete order cannot fail midway.
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE")
            _db.execSQL("DELETE FROM `brochure`")
            _db.execSQL("DELETE FROM `favorite`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // The checkpoint copies the write-ahead log into the main file before VACUUM shrinks
            // it. VACUUM cannot run inside a transaction, so it is skipped when this call is
            // nested in an outer one.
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

    /**
     * The unlocked read returns the DAO once it is set, and the re-check under the lock makes two
     * racing callers share one instance.
     */
    override fun favoriteTypeValueDao(): FavoriteTypeValueDao =
        _favoriteTypeValueDao ?: synchronized(this) {
            _favoriteTypeValueDao ?: FavoriteTypeValueDao_Impl(this).also { _favoriteTypeValueDao = it }
        }

    override fun favoriteBrochureDao(): FavoriteBrochureDao =
        _favoriteBrochureDao ?: synchronized(this) {
            _favoriteBrochureDao ?: FavoriteBrochureDao_Impl(this).also { _favoriteBrochureDao = it }
        }

    private companion object {
        /**
         * RoomOpenHelper accepts either hash; both values are equal here.
         */
        const val IDENTITY_HASH = "5b1f0a3e9d6c4e27a8c1f2b7d90e6a41"
        const val LEGACY_HASH = "5b1f0a3e9d6c4e27a8c1f2b7d90e6a41"
    }
}
