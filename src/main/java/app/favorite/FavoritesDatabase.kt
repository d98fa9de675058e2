/*
 * Opens the app's Room database of favorites, which holds two tables: the `favorite` rows and the
 * `brochure` rows that belong to them. create builds it from the given file and registers the
 * app's own Migration objects, each wrapped as a Room migration. Room runs those wrapped
 * migrations for a file whose stored version is older than VERSION.
 */
package app.favorite

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.db.migration.Migration
import app.favorite.model.FavoriteBrochure
import app.favorite.model.FavoriteType

/**
 * The local store of the user's favorites and the brochures seen for them. Room finds the
 * implementation (FavoritesDatabase_Impl) by name; an older file (version 8 to 12) is brought up
 * to version 13 by FavoriteMigrations.
 */
@Database(entities = [FavoriteType::class, FavoriteBrochure::class], version = FavoritesDatabase.VERSION)
abstract class FavoritesDatabase : RoomDatabase() {

    abstract fun favoriteTypeValueDao(): FavoriteTypeValueDao

    abstract fun favoriteBrochureDao(): FavoriteBrochureDao

    companion object {
        const val VERSION = 13
        const val NAME = "favorites.db"

        /**
         * The name defaults to NAME, and a different name opens a separate database file.
         */
        fun create(context: Context, name: String = NAME): FavoritesDatabase {
            // Room chains migrations by their start and end versions, so a file at version 10 runs
            // 10→11, then 11→12, then 12→13.
            val migrations = listOf(
                FavoriteMigrations.getMigration8To9(),
                FavoriteMigrations.getMigration9To10(),
                FavoriteMigrations.getMigration10To11(),
                FavoriteMigrations.getMigration11To12(),
                FavoriteMigrations.getMigration12To13()
            )
            return Room.databaseBuilder(context, FavoritesDatabase::class.java, name)
                .addMigrations(*migrations.map { it.toRoomMigration() }.toTypedArray())
                .build()
        }

        private fun Migration.toRoomMigration(): androidx.room.migration.Migration {
            // The receiver is captured here because inside the anonymous object below, `this`
            // would be the Room Migration, not the app's one.
            val migration = this
            return object : androidx.room.migration.Migration(startVersion, endVersion) {
                override fun migrate(database: SupportSQLiteDatabase) = migration.migrate(database)
            }
        }
    }
}
