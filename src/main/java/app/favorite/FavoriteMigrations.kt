/*
 * Defines the favorites database schema steps from version 8 up to 13, each a single Migration
 * instance exposed through a getter. Each step that changes the schema opens a transaction, runs
 * its statements, marks success and ends the transaction. When a statement throws SQLiteException,
 * the step logs it and skips setTransactionSuccessful, so endTransaction rolls the step back.
 * Statements sent through executeMigrationQuery log their own SQLiteException and never reach that
 * catch, so the step carries on and can still commit.
 */
package app.favorite

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import app.db.migration.Migration
import logging.Logger

object FavoriteMigrations {

    /**
     * Rebuilds three tables with the same pattern: rename the old table, create the new one, copy
     * the rows with INSERT ... SELECT, then drop the old one. The copy matches columns by
     * position, so each SELECT list must keep the same order as its new CREATE TABLE.
     */
    private val MIGRATION_8_9 = object : Migration(8, 9) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.beginTransaction()
            try {
                db.execSQL("ALTER TABLE `favorite` RENAME TO `favorite_old`")
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subject` TEXT NOT NULL, `type` TEXT NOT NULL, `value` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `zip` TEXT NOT NULL, `locality` TEXT NOT NULL, `deactivationLink` TEXT NOT NULL, `retailerLogoUrl` TEXT, `retailerLogoWithOffersUrl` TEXT, `retailerHighResLogoUrl` TEXT, `retailerHighResLogoWithOffersUrl` TEXT, `publisherId` INTEGER)")
                executeMigrationQuery(db,
                        "INSERT INTO `favorite` SELECT `id`, `subject`, `type`, `value`, `lat`, `lng`, `zip`, `locality`, `deactivationLink`, `retailerLogoUrl`, `retailerLogoWithOffersUrl`, `retailerHighResLogoUrl`, `retailerHighResLogoWithOffersUrl`, `publisherId` FROM `favorite_old`", "Could not migrate favorites table")
                db.execSQL("DROP TABLE `favorite_old`")

                db.execSQL("ALTER TABLE `favoriteResult` RENAME TO `favoriteResult_old`")
                db.execSQL("CREATE TABLE IF NOT EXISTS `favoriteResult` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favoriteId` INTEGER NOT NULL, `brochureId` INTEGER NOT NULL, `page` INTEGER NOT NULL, `publisherId` INTEGER NOT NULL, `retailerId` INTEGER NOT NULL, `retailerName` TEXT NOT NULL, `publisherName` TEXT NOT NULL, `largePreview` TEXT NOT NULL, `validFrom` TEXT NOT NULL, `validUntil` TEXT NOT NULL, `publishedFrom` TEXT NOT NULL, `hideValidity` INTEGER NOT NULL, `hasCoupons` INTEGER NOT NULL, `brochureType` TEXT NOT NULL, FOREIGN KEY(`favoriteId`) REFERENCES `favorite`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
                db.execSQL("CREATE INDEX `index_favoriteResult_favoriteId` ON `favoriteResult` (`favoriteId`)")
                // Each space in the three date-like text columns is replaced by T, so a stored 'aa
                // bb' becomes 'aaTbb'; all other columns are copied unchanged.
                executeMigrationQuery(db,
                        "INSERT INTO `favoriteResult` SELECT `id`, `favoriteId`, `brochureId`, `page`, `publisherId`, `retailerId`, `retailerName`, `publisherName`, `largePreview`, replace(`validFrom`, ' ', 'T') AS `validFrom`, replace(`validUntil`, ' ', 'T') AS `validUntil`, replace(`publishedFrom`, ' ', 'T') AS `publishedFrom`, `hideValidity`, `hasCoupons`, `brochureType` FROM `favoriteResult_old`", "Could not migrate favorite brochures table")
                db.execSQL("DROP TABLE `favoriteResult_old`")

                db.execSQL("ALTER TABLE `ticker_request` RENAME TO `ticker_request_old`")
                db.execSQL("CREATE TABLE IF NOT EXISTS `ticker_request` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `retailerName` TEXT NOT NULL, `retailerId` INTEGER NOT NULL)")
                // The old table's _id column is copied into the new id column.
                executeMigrationQuery(db,
                        "INSERT INTO `ticker_request` SELECT `_id` AS `id`, `retailerName`, `retailerId` FROM `ticker_request_old`", "Could not migrate favorite requests")
                db.execSQL("DROP TABLE `ticker_request_old`")

                db.setTransactionSuccessful()
            } catch (sqliteException: SQLiteException) {
                Logger.error(sqliteException, "Could not migrate favorites database from 8 to 9").log()
            }

            db.endTransaction()
        }
    }

    private val MIGRATION_9_10 = object : Migration(9, 10) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // nothing to do
        }
    }

    private val MIGRATION_10_11 = object : Migration(10, 11) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.beginTransaction()
            try {
                // The added uuid column is nullable, so every existing row holds NULL until
                // something writes it.
                db.execSQL("ALTER TABLE `favorite` ADD COLUMN `uuid` TEXT")
                db.setTransactionSuccessful()
            } catch (sqliteException: SQLiteException) {
                Logger.error(sqliteException, "Could not migrate favorites database from 10 to 11").log()
            }
            db.endTransaction()
        }
    }

    private val MIGRATION_11_12 = object : Migration(11, 12) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.beginTransaction()
            try {
                db.execSQL("DROP TABLE `ticker_request`")

                db.execSQL("ALTER TABLE `favorite` RENAME TO `favorite_old`")
                db.execSQL("CREATE TABLE IF NOT EXISTS `favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `type` TEXT NOT NULL, `value` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL)")
                // The unique index exists before the copy, so the copy fails when two old rows
                // share a uuid. The NOT NULL column also makes it fail on any row whose uuid is
                // still NULL from step 10 to 11. Such a failure is only logged, and favorite_old
                // is dropped afterwards.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_favorite_uuid` ON `favorite` (`uuid`)")
                executeMigrationQuery(db,
                    "INSERT INTO `favorite` SELECT `id`, `uuid`, `type`, COALESCE(`publisherId`, `value`), `lat`, `lng`" + " FROM `favorite_old`", "Could not migrate favorites table")
                db.execSQL("DROP TABLE `favorite_old`")

                db.execSQL("CREATE TABLE IF NOT EXISTS `brochure` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favoriteIndex` INTEGER NOT NULL, `brochureId` INTEGER NOT NULL, `contentId` TEXT NOT NULL, `acknowledged` INTEGER NOT NULL, FOREIGN KEY(`favoriteIndex`) REFERENCES `favorite`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_brochure_favoriteIndex` ON `brochure` (`favoriteIndex`)")
                // Each old result row becomes a brochure row that keeps its id, with favoriteId as
                // favoriteIndex, brochureId copied into both brochureId and contentId, and
                // acknowledged set to 0.
                executeMigrationQuery(db,
                    "INSERT INTO `brochure` " + " SELECT `id`, `favoriteId`, `brochureId`, `brochureId`, 0 FROM `favoriteResult`", "Could not migrate favorite brochures table")
                db.execSQL("DROP TABLE `favoriteResult`")
                db.setTransactionSuccessful()
            } catch (sqliteException: SQLiteException) {
                Logger.error(sqliteException, "Could not migrate favorites database from 11 to 12").log()
            }
            db.endTransaction()
        }
    }

    private val MIGRATION_12_13 = object : Migration(12, 13) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.beginTransaction()
            try {
                // SQLite has no way to change a column's type in place, so brochureId moves from
                // INTEGER to TEXT by building brochure_new, copying, dropping brochure and
                // renaming. Existing integer ids are stored as text, so 123 becomes '123'.
                db.execSQL("CREATE TABLE IF NOT EXISTS `brochure_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favoriteIndex` INTEGER NOT NULL, `brochureId` TEXT NOT NULL, `contentId` TEXT NOT NULL, `acknowledged` INTEGER NOT NULL, FOREIGN KEY(`favoriteIndex`) REFERENCES `favorite`(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_brochure_favoriteIndex_new` ON `brochure_new` (`favoriteIndex`)")
                // Unlike the copies in the earlier steps, this one runs through execSQL directly,
                // so a failure reaches the catch below and the whole step rolls back.
                db.execSQL("INSERT INTO `brochure_new` " + " SELECT `id`, `favoriteIndex`, `brochureId`, `contentId`, `acknowledged` FROM `brochure`")
                db.execSQL("DROP TABLE `brochure`")
                // The renamed table keeps the index named index_brochure_favoriteIndex_new,
                // because dropping the old table removed the old index and renaming a table does
                // not rename its indexes.
                db.execSQL("ALTER TABLE `brochure_new` RENAME TO `brochure`")
                db.setTransactionSuccessful()
            } catch (sqliteException: SQLiteException) {
                Logger.error(sqliteException, "Could not migrate favorites database. 12 to 13.").log()
            }
            db.endTransaction()
        }
    }

    /**
     * Each getter returns the same shared instance on every call.
     */
    fun getMigration8To9(): Migration {
        return MIGRATION_8_9
    }

    fun getMigration9To10(): Migration {
        return MIGRATION_9_10
    }

    fun getMigration10To11(): Migration {
        return MIGRATION_10_11
    }

    fun getMigration11To12(): Migration {
        return MIGRATION_11_12
    }

    fun getMigration12To13(): Migration {
        return MIGRATION_12_13
    }
}
