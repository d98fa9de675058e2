/*
 * Checks the favorites database in two ways. One test writes favorites and their brochures through
 * the two DAOs of a newly created database, reads them back by count, lookup and observed flow,
 * then deletes them. The other tests build an older SQLite file by hand with raw SQL, set its user
 * version, and open it through FavoritesDatabase.create so the migrations run as it opens.
 * Whichever database a test opens is kept in a field so tearDown closes it.
 */
package app.favorite

import android.database.sqlite.SQLiteDatabase
import app.favorite.model.FavoriteBrochure
import app.favorite.model.FavoriteType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The local favorites store: the DAOs on a fresh version 13 database, and an old version 8
 * file brought up to 13 by FavoriteMigrations.
 */
@RunWith(RobolectricTestRunner::class)
class FavoritesDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Holds the database the running test opened so tearDown can close it even when an assertion
     * fails partway; it stays null if a test never opens one.
     */
    private var database: FavoritesDatabase? = null

    @After
    fun tearDown() {
        // The null check skips closing when no database was opened.
        database?.close()
    }

    @Test
    fun daosStoreCountObserveAndClearFavorites() = runBlocking {
        val db = FavoritesDatabase.create(context, "fresh.db").also { database = it }
        val types = db.favoriteTypeValueDao()
        val brochures = db.favoriteBrochureDao()

        // insert returns the new row's index, which the brochure below stores as favoriteIndex to
        // belong to this favorite.
        val index = types.insert(FavoriteType(uuid = "fav-1", type = "PUBLISHER", value = "lidl", lat = 52.5, lng = 13.4))
        types.insert(FavoriteType(uuid = "fav-2", type = "SEARCH", value = "coffee", lat = 52.5, lng = 13.4))
        brochures.insert(FavoriteBrochure(favoriteIndex = index, brochureId = "b-1", contentId = "c-1", acknowledged = false))

        // A type and value pair that matches no row counts as 0, so the second line expects zero
        // rather than an error.
        assertEquals(1, types.countByTypeAndValue("PUBLISHER", "lidl"))
        assertEquals(0, types.countByTypeAndValue("PUBLISHER", "aldi"))
        assertEquals("fav-1", types.findFavoriteByTypeAndValue("PUBLISHER", "lidl").uuid)
        assertEquals("coffee", types.findValueByTypeAndValue("SEARCH", "coffee"))
        // observeByType returns a flow, and first() takes its current emission, which holds only
        // the SEARCH row.
        assertEquals(listOf("coffee"), types.observeByType("SEARCH").first().map { it.value })
        assertEquals(2, types.observeAllFavoriteTypes().first().size)
        // Counts brochure rows with brochureId "b-1"; there is one, so the count is 1.
        assertEquals(1, brochures.observeBrochureCount("b-1").first())
        assertEquals(listOf("b-1"), brochures.getFavoriteBrochures(index).map { it.brochureId })

        // Removes the brochure rows by the favorite's index first, then the favorite itself, which
        // leaves only fav-2 and no row for b-1.
        brochures.removeFavorite(index)
        types.delete(types.findFavoriteByTypeAndValue("PUBLISHER", "lidl"))
        assertEquals(0, brochures.countBrochure("b-1"))
        assertEquals(listOf("fav-2"), types.getAllFavoriteTypes().map { it.uuid })

        // clearFavoriteTypes empties the table, which removes the remaining fav-2.
        types.clearFavoriteTypes()
        assertTrue(types.getAllFavoriteTypes().isEmpty())
    }

    /** An old file of [version] with the tables of version 8, its favorites having a uuid column from 11 on. */
    private fun oldFile(version: Int, vararg favorites: String): FavoritesDatabase {
        // getDatabasePath gives the file that create later opens under the name "old.db"; mkdirs
        // makes the databases directory in case it does not exist yet.
        val file = context.getDatabasePath("old.db").apply { parentFile?.mkdirs() }
        // use closes this raw handle before create opens the same file.
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            val uuid = if (version >= 11) ", `uuid` TEXT" else ""
            // The INSERT statements below give no column list, so each favorite string must list
            // its values in exactly this order: 14 values, or 15 when the uuid column is added.
            old.execSQL("CREATE TABLE `favorite` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `subject` TEXT NOT NULL, `type` TEXT NOT NULL, `value` TEXT NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `zip` TEXT NOT NULL, `locality` TEXT NOT NULL, `deactivationLink` TEXT NOT NULL, `retailerLogoUrl` TEXT, `retailerLogoWithOffersUrl` TEXT, `retailerHighResLogoUrl` TEXT, `retailerHighResLogoWithOffersUrl` TEXT, `publisherId` INTEGER$uuid)")
            old.execSQL("CREATE TABLE `favoriteResult` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `favoriteId` INTEGER NOT NULL, `brochureId` INTEGER NOT NULL, `page` INTEGER NOT NULL, `publisherId` INTEGER NOT NULL, `retailerId` INTEGER NOT NULL, `retailerName` TEXT NOT NULL, `publisherName` TEXT NOT NULL, `largePreview` TEXT NOT NULL, `validFrom` TEXT NOT NULL, `validUntil` TEXT NOT NULL, `publishedFrom` TEXT NOT NULL, `hideValidity` INTEGER NOT NULL, `hasCoupons` INTEGER NOT NULL, `brochureType` TEXT NOT NULL)")
            old.execSQL("CREATE TABLE `ticker_request` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `retailerName` TEXT NOT NULL, `retailerId` INTEGER NOT NULL)")
            // Each vararg string is pasted unchanged as the VALUES list of one favorite row.
            favorites.forEach { old.execSQL("INSERT INTO `favorite` VALUES ($it)") }
            // One result row with id 5, favoriteId 1 and the integer brochureId 4711; both
            // migration tests expect it back as FavoriteBrochure(5, 1, "4711", "4711", false).
            old.execSQL("INSERT INTO `favoriteResult` VALUES (5, 1, 4711, 1, 77, 3, 'Lidl', 'Lidl', 'p.png', '2024-01-01 08:00', '2024-01-07 20:00', '2024-01-01 00:00', 0, 0, 'static')")
            // Gives the migration a ticker_request table with a row in it, and the version 8 test
            // checks afterwards that the table is gone.
            old.execSQL("INSERT INTO `ticker_request` VALUES (1, 'Lidl', 3)")
            // The version is set last, after the schema exists; this is the number create starts
            // migrating from up to 13.
            old.version = version
        }
        return FavoritesDatabase.create(context, "old.db").also { database = it }
    }

    @Test
    fun versionEightFileIsMigratedToThirteen() = runBlocking {
        // The single favorite has 14 values and no uuid, because a version 8 file has no such
        // column.
        val db = oldFile(8, "1, 'Lidl', 'PUBLISHER', 'Lidl', 52.5, 13.4, '10115', 'Berlin', '', NULL, NULL, NULL, NULL, 77")
        // Reading through a DAO opens the database, so the migrations have finished before any
        // assertion runs.
        val migrated = db.favoriteBrochureDao().getAllFavorites()

        // favoriteResult rows become brochure rows whose brochureId is now TEXT.
        assertEquals(listOf(FavoriteBrochure(5, 1, "4711", "4711", false)), migrated)
        // The open helper's readable database gives raw access, used to check the stored version
        // and to query sqlite_master.
        val sqlite = db.openHelper.readableDatabase
        assertEquals(13, sqlite.version)
        // If no row of sqlite_master names ticker_request, moveToFirst returns false.
        sqlite.query("SELECT name FROM sqlite_master WHERE type = 'table' AND name = 'ticker_request'").use { assertFalse(it.moveToFirst()) }
        // The favorite had no uuid before 10 -> 11, so the NOT NULL copy of 11 -> 12 leaves it out.
        assertTrue(db.favoriteTypeValueDao().getAllFavoriteTypes().isEmpty())
    }

    @Test
    fun versionElevenFavoritesKeepTheirPublisherOrTheirValue() = runBlocking {
        // Two favorites with uuids: a publisher favorite with publisherId 77, and a search
        // favorite whose publisherId is NULL.
        val db = oldFile(
            11,
            "1, 'Lidl', 'PUBLISHER', 'Lidl', 52.5, 13.4, '10115', 'Berlin', '', NULL, NULL, NULL, NULL, 77, 'fav-1'",
            "2, 'kaffee', 'SEARCH', 'kaffee', 52.5, 13.4, '10115', 'Berlin', '', NULL, NULL, NULL, NULL, NULL, 'fav-2'",
        )
        // A followed publisher goes by its id from 12 on; a search without a publisher keeps its term
        assertEquals(listOf("77", "kaffee"), db.favoriteTypeValueDao().getAllFavoriteTypes().map { it.value })
        // The result row migrates the same way from 11 as it does from 8.
        assertEquals(listOf(FavoriteBrochure(5, 1, "4711", "4711", false)), db.favoriteBrochureDao().getAllFavorites())
    }
}
