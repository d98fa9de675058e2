/*
 * Keeps the shopping list in SQLite and mirrors the whole list in a StateFlow. Every write runs on
 * the dispatcher and then calls refresh, which re-reads the full table into items so observers see
 * the change. Reads that take a selection go straight to the database. toValues and fromCursor
 * convert between entries and rows, and their column handling must match each other and the
 * schema. items stays null until the first observer or write loads it.
 */
package app.shoppinglist.repository

import android.content.ContentValues
import android.database.Cursor
import app.brochure7.BrochureId
import app.brochure7.OfferId
import app.brochure7.PublisherId
import app.brochure7.ShoppingListItemId
import app.shoppinglist.repository.ShoppingListDatabase.Companion.ADDED_AT
import app.shoppinglist.repository.ShoppingListDatabase.Companion.BROCHURE_ID
import app.shoppinglist.repository.ShoppingListDatabase.Companion.CHECKED
import app.shoppinglist.repository.ShoppingListDatabase.Companion.CURRENCY
import app.shoppinglist.repository.ShoppingListDatabase.Companion.ID
import app.shoppinglist.repository.ShoppingListDatabase.Companion.IMAGE_URL
import app.shoppinglist.repository.ShoppingListDatabase.Companion.NOTIFICATION
import app.shoppinglist.repository.ShoppingListDatabase.Companion.OFFER_ID
import app.shoppinglist.repository.ShoppingListDatabase.Companion.PAGE
import app.shoppinglist.repository.ShoppingListDatabase.Companion.PUBLISHER_ID
import app.shoppinglist.repository.ShoppingListDatabase.Companion.PUBLISHER_NAME
import app.shoppinglist.repository.ShoppingListDatabase.Companion.REDUCED_PRICE
import app.shoppinglist.repository.ShoppingListDatabase.Companion.REGULAR_PRICE
import app.shoppinglist.repository.ShoppingListDatabase.Companion.TABLE
import app.shoppinglist.repository.ShoppingListDatabase.Companion.TITLE
import app.shoppinglist.repository.ShoppingListDatabase.Companion.TYPE
import app.shoppinglist.repository.ShoppingListDatabase.Companion.TYPE_BOOKMARK
import app.shoppinglist.repository.ShoppingListDatabase.Companion.TYPE_OFFER
import app.shoppinglist.repository.ShoppingListDatabase.Companion.TYPE_TEXT
import app.shoppinglist.repository.ShoppingListDatabase.Companion.UNIT_PRICE
import app.shoppinglist.repository.ShoppingListDatabase.Companion.UUID
import app.shoppinglist.repository.ShoppingListDatabase.Companion.VALID_UNTIL
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext

/**
 * The shopping list kept on the device. Every change is written to [ShoppingListDatabase] and the
 * new list is then emitted to the observers of [observe], oldest entry first.
 */
class ShoppingListRepository(
    private val database: ShoppingListDatabase,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * null means the list has not been loaded yet, which is different from an empty list. A
     * StateFlow skips values equal to its current one, so a refresh that finds the same rows emits
     * nothing.
     */
    private val items = MutableStateFlow<List<OfferRepository>?>(null)

    /**
     * The first collector that arrives while nothing is loaded triggers the initial read.
     * filterNotNull keeps the null start value from reaching observers. Two collectors that start
     * together may both read, which only sets the same list twice.
     */
    fun observe(): Flow<List<OfferRepository>> =
        items.onStart { if (items.value == null) withContext(dispatcher) { refresh() } }.filterNotNull()

    /**
     * This is a fresh read, independent of items. With no selection, query passes no arguments.
     */
    suspend fun getAll(): List<OfferRepository> = withContext(dispatcher) { query(null, emptyArray()) }

    /**
     * The id is bound as its decimal text, as in every id match in this class.
     */
    suspend fun get(id: ShoppingListItemId): OfferRepository? =
        withContext(dispatcher) { query("$ID = ?", arrayOf(id.value.toString())).firstOrNull() }

    suspend fun findOffer(offerId: OfferId): OfferRepository.Clipping? =
        withContext(dispatcher) {
            // The type condition keeps typed items and pages from matching. filterIsInstance only
            // narrows the type, since fromCursor always turns TYPE_OFFER rows into a Clipping.
            query("$TYPE = ? AND $OFFER_ID = ?", arrayOf(TYPE_OFFER, offerId.stringId))
                .filterIsInstance<OfferRepository.Clipping>().firstOrNull()
        }

    /** The typed item called [title] (case is ignored), or null. */
    suspend fun findText(title: String): OfferRepository.TextOffer? =
        withContext(dispatcher) {
            // COLLATE NOCASE applies to the title comparison, so "Milk" finds "milk". SQLite's
            // NOCASE folds only ASCII letters.
            query("$TYPE = ? AND $TITLE = ? COLLATE NOCASE", arrayOf(TYPE_TEXT, title))
                .filterIsInstance<OfferRepository.TextOffer>().firstOrNull()
        }

    /** The offers and pages of brochure [brochureId] on the list. */
    suspend fun getForBrochure(brochureId: String): List<OfferRepository> =
        withContext(dispatcher) { query("$BROCHURE_ID = ?", arrayOf(brochureId)) }

    /**
     * Puts [item] on the list and returns it with its new id. An item with an id above 0 (one
     * that was removed and is put back) keeps its id, and so its place in the list.
     */
    suspend fun add(item: OfferRepository): OfferRepository =
        withContext(dispatcher) {
            // toValues leaves ID out, so by default SQLite assigns the next id.
            val values = toValues(item)
            // Example: an entry with id 12 that was deleted is added again as id 12 and sorts back
            // between 11 and 13. An entry made by OfferResult has id 0 and gets a new id. If the
            // id is still in use, insertOrThrow throws and nothing is refreshed.
            if (item.id.value > 0) values.put(ID, item.id.value)
            val rowId = database.writableDatabase.insertOrThrow(TABLE, null, values)
            refresh()
            // For a table with an INTEGER PRIMARY KEY, the returned row id is the ID value, so the
            // caller gets the entry as it is now stored.
            withId(item, ShoppingListItemId(rowId))
        }

    /** Sets the tick of entry [id]; false if there is no such entry. */
    suspend fun setChecked(id: ShoppingListItemId, checked: Boolean): Boolean =
        update(id, ContentValues().apply { put(CHECKED, if (checked) 1 else 0) })

    /** Turns the reminder of entry [id] on or off; false if there is no such entry. */
    suspend fun setNotification(id: ShoppingListItemId, enabled: Boolean): Boolean =
        update(id, ContentValues().apply { put(NOTIFICATION, if (enabled) 1 else 0) })

    /** Removes entry [id] and returns it, or null if there was no such entry. */
    suspend fun delete(id: ShoppingListItemId): OfferRepository? =
        withContext(dispatcher) {
            // The entry is read before deleting so that it can be returned with its id and later
            // passed to add to restore it.
            val item = query("$ID = ?", arrayOf(id.value.toString())).firstOrNull()
            if (item != null) {
                database.writableDatabase.delete(TABLE, "$ID = ?", arrayOf(id.value.toString()))
                // There is no refresh when nothing matched, since the list is unchanged.
                refresh()
            }
            item
        }

    /**
     * Checked entries are stored as 1 by toValues and setChecked.
     */
    suspend fun deleteChecked(): Int = deleteWhere("$CHECKED = ?", arrayOf("1"))

    /** Removes the entries whose validity ended before [now]. */
    suspend fun deleteExpired(now: Long = System.currentTimeMillis()): Int =
        deleteWhere("$VALID_UNTIL IS NOT NULL AND $VALID_UNTIL < ?", arrayOf(now.toString()))

    /**
     * A null selection removes every row.
     */
    suspend fun deleteAll(): Int = deleteWhere(null, null)

    /**
     * Shared by the bulk removals: it deletes the matching rows, refreshes once and returns what
     * delete reported.
     */
    private suspend fun deleteWhere(selection: String?, args: Array<String>?): Int =
        withContext(dispatcher) {
            val count = database.writableDatabase.delete(TABLE, selection, args)
            refresh()
            count
        }

    private suspend fun update(id: ShoppingListItemId, values: ContentValues): Boolean =
        withContext(dispatcher) {
            // The list is refreshed even when no row had this id; the Boolean tells the caller
            // whether one did.
            val count = database.writableDatabase.update(TABLE, values, "$ID = ?", arrayOf(id.value.toString()))
            refresh()
            count > 0
        }

    // One refresh at a time: a query that started earlier never replaces a newer list.
    @Synchronized
    private fun refresh() {
        // This runs on the thread of the write that called it, after that write, so the emitted
        // list includes the change.
        items.value = query(null, emptyArray())
    }

    /**
     * Rows come back in ascending id order. use closes the cursor even when a row fails to
     * convert. args are dropped when selection is null, so callers with no selection can pass an
     * empty array.
     */
    private fun query(selection: String?, args: Array<String>): List<OfferRepository> =
        database.readableDatabase.query(TABLE, null, selection, args.takeIf { selection != null }, null, null, "$ID ASC")
            .use { cursor ->
                val result = ArrayList<OfferRepository>(cursor.count)
                while (cursor.moveToNext()) result.add(fromCursor(cursor))
                result
            }

    /**
     * Only add calls this. Columns a kind doesn't set are left out of the insert and keep NULL or
     * their schema default.
     */
    private fun toValues(item: OfferRepository) = ContentValues().apply {
        put(TITLE, item.title)
        put(CHECKED, if (item.checked) 1 else 0)
        put(ADDED_AT, item.addedAt)
        put(UUID, item.uuid)
        // The when covers every subclass of the sealed class. A new kind of entry needs a branch
        // here, in fromCursor and in withId.
        when (item) {
            is OfferRepository.Clipping -> {
                put(TYPE, TYPE_OFFER)
                put(OFFER_ID, item.offer.id.stringId)
                put(BROCHURE_ID, item.offer.brochureId.stringId)
                put(PAGE, item.offer.page)
                put(PUBLISHER_ID, item.offer.publisherId?.stringId)
                put(PUBLISHER_NAME, item.offer.publisherName)
                put(IMAGE_URL, item.offer.imageUrl)
                put(REGULAR_PRICE, item.offer.regularPrice)
                put(REDUCED_PRICE, item.offer.reducedPrice)
                put(CURRENCY, item.offer.currencyCode)
                put(UNIT_PRICE, item.offer.unitPrice)
                put(VALID_UNTIL, item.offer.validUntil)
                put(NOTIFICATION, if (item.notificationEnabled) 1 else 0)
            }
            is OfferRepository.Bookmark -> {
                put(TYPE, TYPE_BOOKMARK)
                put(BROCHURE_ID, item.brochureId.stringId)
                put(PAGE, item.page)
                put(PUBLISHER_ID, item.publisherId?.stringId)
                put(PUBLISHER_NAME, item.publisherName)
                put(IMAGE_URL, item.imageUrl)
                put(VALID_UNTIL, item.validUntil)
                put(NOTIFICATION, if (item.notificationEnabled) 1 else 0)
            }
            is OfferRepository.TextOffer -> put(TYPE, TYPE_TEXT)
        }
    }

    private fun fromCursor(cursor: Cursor): OfferRepository {
        // These helpers turn SQL NULL into Kotlin null. getColumnIndexOrThrow throws if a column
        // is missing, and the query selects all columns.
        fun string(column: String): String? = cursor.getColumnIndexOrThrow(column).let { if (cursor.isNull(it)) null else cursor.getString(it) }
        fun long(column: String): Long? = cursor.getColumnIndexOrThrow(column).let { if (cursor.isNull(it)) null else cursor.getLong(it) }
        fun double(column: String): Double? = cursor.getColumnIndexOrThrow(column).let { if (cursor.isNull(it)) null else cursor.getDouble(it) }

        // ID is the primary key, so it is never NULL here.
        val id = ShoppingListItemId(long(ID)!!)
        val title = string(TITLE).orEmpty()
        val checked = long(CHECKED) == 1L
        val addedAt = long(ADDED_AT) ?: 0L
        // Any TYPE that is neither offer nor bookmark, including NULL, is read as a typed item.
        return when (string(TYPE)) {
            // uuid is passed explicitly, so a row with no stored uuid reads back as an empty
            // string. Without this, the constructor default would produce a new random uuid on
            // every read.
            TYPE_OFFER -> OfferRepository.Clipping(
                id = id,
                title = title,
                checked = checked,
                addedAt = addedAt,
                offer = OfferRepository.ClippedOffer(
                    id = OfferId(string(OFFER_ID).orEmpty()),
                    brochureId = BrochureId(string(BROCHURE_ID).orEmpty()),
                    page = long(PAGE)?.toInt() ?: 0,
                    publisherId = string(PUBLISHER_ID)?.let { PublisherId(it) },
                    publisherName = string(PUBLISHER_NAME).orEmpty(),
                    imageUrl = string(IMAGE_URL),
                    regularPrice = double(REGULAR_PRICE),
                    reducedPrice = double(REDUCED_PRICE),
                    currencyCode = string(CURRENCY),
                    unitPrice = string(UNIT_PRICE),
                    validUntil = long(VALID_UNTIL),
                ),
                notificationEnabled = long(NOTIFICATION) == 1L,
                uuid = string(UUID).orEmpty(),
            )
            TYPE_BOOKMARK -> OfferRepository.Bookmark(
                id = id,
                title = title,
                checked = checked,
                addedAt = addedAt,
                brochureId = BrochureId(string(BROCHURE_ID).orEmpty()),
                page = long(PAGE)?.toInt() ?: 0,
                publisherId = string(PUBLISHER_ID)?.let { PublisherId(it) },
                publisherName = string(PUBLISHER_NAME).orEmpty(),
                imageUrl = string(IMAGE_URL),
                validUntil = long(VALID_UNTIL),
                notificationEnabled = long(NOTIFICATION) == 1L,
                uuid = string(UUID).orEmpty(),
            )
            else -> OfferRepository.TextOffer(id, title, checked, addedAt, string(UUID).orEmpty())
        }
    }

    /**
     * Example: a TextOffer added with id 0 that SQLite stored as row 17 comes back as the same
     * TextOffer with id 17, and copy keeps every other field.
     */
    private fun withId(item: OfferRepository, id: ShoppingListItemId): OfferRepository = when (item) {
        is OfferRepository.Clipping -> item.copy(id = id)
        is OfferRepository.Bookmark -> item.copy(id = id)
        is OfferRepository.TextOffer -> item.copy(id = id)
    }
}
