/*
 * Creates the SQLite file behind the shopping list and names its columns for the repository. All
 * three entry kinds share one table. TYPE holds TYPE_OFFER, TYPE_BOOKMARK or TYPE_TEXT, and the
 * columns a kind doesn't use stay NULL or take their defaults. The schema and the repository's
 * queries both spell table and column names through the companion's constants, which keeps them in
 * step.
 */
package app.shoppinglist.repository

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The file that keeps the shopping list on the device: one table, one row per entry. Values are
 * always bound as parameters.
 */
class ShoppingListDatabase(context: Context, name: String? = NAME) :
    SQLiteOpenHelper(context, name, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // PAGE and NOTIFICATION default to 0, so typed items, which never set them, read back as
        // page 0 with no reminder. AUTOINCREMENT keeps SQLite from handing out a deleted row's id
        // again, unless a row is explicitly put back under its old id.
        db.execSQL(
            "CREATE TABLE $TABLE (" +
                "$ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$TYPE TEXT NOT NULL, " +
                "$TITLE TEXT NOT NULL, " +
                "$CHECKED INTEGER NOT NULL DEFAULT 0, " +
                "$ADDED_AT INTEGER NOT NULL, " +
                "$OFFER_ID TEXT, " +
                "$BROCHURE_ID TEXT, " +
                "$PAGE INTEGER NOT NULL DEFAULT 0, " +
                "$PUBLISHER_ID TEXT, " +
                "$PUBLISHER_NAME TEXT, " +
                "$IMAGE_URL TEXT, " +
                "$REGULAR_PRICE REAL, " +
                "$REDUCED_PRICE REAL, " +
                "$CURRENCY TEXT, " +
                "$UNIT_PRICE TEXT, " +
                "$VALID_UNTIL INTEGER, " +
                "$NOTIFICATION INTEGER NOT NULL DEFAULT 0, " +
                "$UUID TEXT)"
        )
        // Speeds up the lookups by offer id that findOffer runs.
        db.execSQL("CREATE INDEX ${TABLE}_offer ON $TABLE ($OFFER_ID)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Version 1 is the only version so far.
    }

    companion object {
        const val NAME = "shopping_list.db"
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, and onUpgrade
         * changes nothing so far.
         */
        const val VERSION = 1

        const val TABLE = "shopping_list_item"
        const val ID = "id"
        const val TYPE = "type"
        const val TITLE = "title"
        const val CHECKED = "checked"
        const val ADDED_AT = "added_at"
        const val OFFER_ID = "offer_id"
        const val BROCHURE_ID = "brochure_id"
        const val PAGE = "page"
        const val PUBLISHER_ID = "publisher_id"
        const val PUBLISHER_NAME = "publisher_name"
        const val IMAGE_URL = "image_url"
        const val REGULAR_PRICE = "regular_price"
        const val REDUCED_PRICE = "reduced_price"
        const val CURRENCY = "currency"
        const val UNIT_PRICE = "unit_price"
        const val VALID_UNTIL = "valid_until"
        const val NOTIFICATION = "notification"
        const val UUID = "uuid"

        const val TYPE_OFFER = "offer"
        const val TYPE_BOOKMARK = "bookmark"
        const val TYPE_TEXT = "text"
    }
}
