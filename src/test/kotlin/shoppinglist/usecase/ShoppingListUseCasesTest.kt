/*
 * Exercises the shopping-list use cases over one ShoppingListRepository on a fresh database per
 * test. The use cases cover adding by title, ticking, deleting one entry and restoring it from the
 * deleted model, and the bulk deletes of expired, checked and all entries. Each use case is built
 * once per test instance over the same repository. Results are read back through
 * repository.observe().first() or getAll(). CheckItemUseCase and DeleteShoppingListItemUseCase
 * also take a TrackingEventNotifier, which here only appends each event to a list so the tests can
 * check what was tracked.
 */
package shoppinglist.usecase

import app.brochure7.BrochureId
import app.brochure7.OfferId
import app.brochure7.PublisherId
import app.brochure7.ShoppingListItemId
import app.errors.ItemAlreadyOnListException
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListDatabase
import app.shoppinglist.repository.ShoppingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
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
import shoppinglist.events.OfferSource
import shoppinglist.events.ShoppingListItemCheckedFromOfferEvent
import shoppinglist.events.ShoppingListItemDeletedFromOfferEvent
import tracking.TrackingEventNotifier

/**
 * The shopping list kept on the device: a typed item is added, ticked off, removed and
 * put back (undo), through the program's use cases on the real SQLite store.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingListUseCasesTest {

    private val database = ShoppingListDatabase(RuntimeEnvironment.getApplication(), null)
    private val repository = ShoppingListRepository(database, Dispatchers.Unconfined)
    /**
     * Filled synchronously by track; the events flow below is a MutableSharedFlow that nothing
     * here emits to or collects.
     */
    private val tracked = mutableListOf<Any>()
    private val tracking = object : TrackingEventNotifier {
        override val events: SharedFlow<Any> = MutableSharedFlow()
        override fun track(event: Any) {
            tracked += event
        }
    }

    private val addByTitle = AddShoppingListItemByTitleUseCase(repository)
    private val addByModel = AddShoppingListItemByModelUseCase(repository)
    private val check = CheckItemUseCase(repository, tracking)
    private val delete = DeleteShoppingListItemUseCase(repository, tracking)

    @After
    fun tearDown() {
        database.close()
    }

    @Test
    fun addTickOffRemoveAndUndo() = runBlocking {
        // The Result holds true when an entry was added; the title is trimmed before storing, so "
        // Milk " reads back as "Milk".
        assertEquals(true, addByTitle("  Milk ", OfferSource.OFFER_ON_SHOPPING_PLANNER).getOrThrow())
        val milk = repository.observe().first().single()
        assertEquals("Milk", milk.title)
        assertFalse(milk.isChecked)

        // The same name again, in another case, is refused; an empty name adds nothing.
        val again = addByTitle("milk", OfferSource.OFFER_ON_SHOPPING_PLANNER).exceptionOrNull()
        // The duplicate comes back as a failed Result holding ItemAlreadyOnListException rather
        // than being thrown, and exceptionOrNull reads it without throwing.
        assertTrue(again is ItemAlreadyOnListException)
        // A blank title is not an error: the Result succeeds with false and nothing is stored.
        assertEquals(false, addByTitle(" ", OfferSource.OFFER_ON_SHOPPING_PLANNER).getOrThrow())

        // A successful tick yields true, and the stored entry's isChecked flips to true.
        assertEquals(true, check(milk.itemId, true).getOrThrow())
        assertTrue(repository.observe().first().single().isChecked)

        // delete returns the removed model; its message() is the title, and addByModel takes that
        // same model back to undo the removal.
        val deleted = delete(milk.itemId, OfferSource.OFFER_ON_SHOPPING_PLANNER).getOrThrow()
        assertEquals("Milk", deleted.message())
        assertTrue(repository.observe().first().isEmpty())
        // A second delete of the same id finds nothing and yields a failed Result rather than
        // throwing.
        assertTrue(delete(milk.itemId, OfferSource.OFFER_ON_SHOPPING_PLANNER).isFailure)

        // Undo: the entry comes back with its id and its tick.
        addByModel(deleted, OfferSource.OFFER_ON_SHOPPING_PLANNER).getOrThrow()
        val restored = repository.observe().first().single()
        assertEquals(milk.itemId, restored.itemId)
        assertTrue(restored.isChecked)
    }

    @Test
    fun offersAreTrackedAndCheckedOrExpiredEntriesCanBeCleared() = runBlocking {
        // The setup holds two clippings in brochure b-1, o-1 valid for another day and o-2 expired
        // a second ago, plus the typed entry Bread.
        val now = System.currentTimeMillis()
        // repository.add returns the stored entry; its itemId is used for the tick and for the
        // final failing delete.
        val offer = repository.add(clipping("o-1", validUntil = now + 86_400_000))
        repository.add(clipping("o-2", validUntil = now - 1000))
        addByTitle("Bread", OfferSource.OFFER_ON_SHOPPING_PLANNER)

        check(offer.itemId, true)
        // The repository adds and addByTitle tracked nothing, so ticking the clipping leaves
        // exactly one event, a ShoppingListItemCheckedFromOfferEvent.
        assertTrue(tracked.single() is ShoppingListItemCheckedFromOfferEvent)
        // Among brochure b-1's clippings, only o-1 is ticked.
        assertEquals(listOf("o-1"), GetClippingsForBrochureUseCase(repository).execute("b-1")
            .filterIsInstance<OfferRepository.Clipping>().filter { it.isChecked }.map { it.offer.id.stringId })

        // Expired entries are removed first, so the unticked o-2 is counted here (1); the ticked
        // but current o-1 falls to the checked delete (1), leaving Bread for DeleteAllItemsUseCase
        // (1).
        assertEquals(1, DeleteExpiredItemsUseCase(repository)().getOrThrow())
        assertEquals(1, DeleteCheckedItemsUseCase(repository)().getOrThrow())
        assertEquals(listOf("Bread"), repository.getAll().map { it.title })
        assertEquals(1, DeleteAllItemsUseCase(repository)().getOrThrow())
        assertTrue(repository.getAll().isEmpty())

        // A removal that finds nothing fails and tracks nothing.
        assertTrue(delete(offer.itemId, OfferSource.OFFER_DETAILS).isFailure)
        // Only delete-from-offer events are filtered, because the earlier checked event is still
        // in the list.
        assertTrue(tracked.filterIsInstance<ShoppingListItemDeletedFromOfferEvent>().isEmpty())
    }

    /**
     * Builds a clipping for brochure b-1 with the given offer id and expiry, unticked and with id
     * 0, as a fresh add passes it.
     */
    private fun clipping(offerId: String, validUntil: Long) = OfferRepository.Clipping(
        id = ShoppingListItemId(0),
        title = "Offer $offerId",
        checked = false,
        addedAt = System.currentTimeMillis(),
        offer = OfferRepository.ClippedOffer(
            id = OfferId(offerId),
            brochureId = BrochureId("b-1"),
            page = 2,
            publisherId = PublisherId("p-1"),
            publisherName = "Shop",
            imageUrl = null,
            regularPrice = 2.49,
            reducedPrice = 1.99,
            currencyCode = "EUR",
            unitPrice = null,
            validUntil = validUntil,
        ),
    )
}
