/*
 * Runs OfferDetailsModel values through the mapper and checks the rows it produces. The price
 * formatter is fixed, and the ValidityFormatter returns tagged strings, so the validity text shows
 * which method the mapper called. The offer helper fills in the same texts, images, linkout,
 * product, deal and store each time; only the clipping prices and the presence of the store change
 * between tests. One test also copies a row the way a shopping-list change would and checks that
 * the save state follows the copy.
 */
package offer

import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.GeoLocation
import app.brochure7.OfferContext
import app.brochure7.OfferDeal
import app.brochure7.OfferId
import app.brochure7.OfferLinkout
import app.brochure7.PriceRange
import app.brochure7.PriceType
import app.brochure7.Product
import app.brochure7.PublisherId
import app.brochure7.StoreId
import app.imagelist.ListItemModels
import app.imagelist.OfferDetailsModel
import clipping.Clipping
import com.taltatia.model.formatting.TestPriceFormatter
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import mapitems.MapItemData
import mappers.OfferDetailsToListItemMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import resource.Resource
import results.requireValue
import validity.ValidityFormatter

/**
 * The rows of the offer details: images, the offer with its prices, the save toggle that
 * carries the offer, deals, product texts, links and the nearest store, in that order.
 */
@RunWith(RobolectricTestRunner::class)
class OfferDetailsToListItemMapperTest {

    /**
     * Each method returns a different tag. "until …" proves the mapper used formatUntil with the
     * clipping's end date.
     */
    private val validityFormatter = object : ValidityFormatter {
        override fun formatMillis(validFromMillis: Long, validUntilMillis: Long) = "millis"
        override fun formatDateTimes(validFrom: LocalDateTime, validUntil: LocalDateTime) = "range"
        override fun formatUntil(validUntil: ZonedDateTime) = "until ${validUntil.toLocalDate()}"
    }

    /**
     * The mapper is applied with apply, so each call is a plain function from a model to its rows.
     */
    private val mapper = OfferDetailsToListItemMapper(TestPriceFormatter(), validityFormatter)

    private val image = BrochureImage.ResourceImage(1)
    private val offerId = OfferId("of-1")
    private val context = OfferContext(offerId, BrochureId("br-1001"), 1)
    /**
     * The map row must carry this exact object, which the last check compares by equality.
     */
    private val store = MapItemData(
        title = "Frischmarkt Mitte", address = "Alexanderplatz 3, 10178 Berlin", position = GeoLocation(52.52, 13.41),
        distance = "300 m", recordId = StoreId("st-1"), openingHours = "Mon 07:00 - 21:00", specialOpeningHours = "",
        thumbnail = image, status = "OPEN", statusColor = 1, subTitle = null,
    )

    /**
     * Only the regular and discounted prices vary between tests. The end date is 2030-12-31 23:59
     * UTC, and the unit text is "1 kg = 1,99 €".
     */
    private fun clipping(regular: Double?, discounted: Double?) = Clipping.OfferClipping(
        PublisherId("pub-frischmarkt"), "Frischmarkt", BrochureId("br-1001"), 1,
        ZonedDateTime.of(2030, 12, 31, 23, 59, 0, 0, ZoneOffset.UTC), false, false, 0f, 0f, 0.5f, 0.5f, offerId,
        regular, discounted, false, "1 kg = 1,99 €", null, null,
    )

    /**
     * Two images give a pager of two items, and the single linkout becomes the one LinkoutItem
     * row. Passing a null store drops the map row.
     */
    private fun offer(clipping: Clipping.OfferClipping, store: MapItemData?) = OfferDetailsModel(
        offerId, context, "Nur diese Woche", "Bio-Äpfel 1 kg", listOf(image, image), PublisherId("pub-frischmarkt"),
        "Frischmarkt", listOf(OfferLinkout("https://example.org/apfel", "Zum Shop", null)),
        listOf(Product("Bio-Äpfel", null, "Obsthof", listOf("Aus der Region."), emptyList())),
        listOf(OfferDeal(PriceType.SALES_PRICE, "Aktion", "Solange der Vorrat reicht", null, false, null,
            PriceRange("EUR", "1,99 €", amount = 1.99, isRecommendedRetailPrice = false))),
        true, clipping, store,
    )

    @Test
    fun rowsFollowTheOfferTopToBottom() {
        val rows = mapper.apply(offer(clipping(2.79, 1.99), store))

        // Eight rows, compared by class and in order, so any added, missing or moved row fails the
        // test.
        assertEquals(
            listOf(
                ListItemModels.PagerItem::class, ListItemModels.OfferInfoItem::class, ListItemModels.OfferDetails::class,
                ListItemModels.TextRowItem::class, ListItemModels.SingleTextItem::class, ListItemModels.SingleTextItem::class,
                ListItemModels.LinkoutItem::class, ListItemModels.MapItem::class,
            ),
            rows.map { it::class },
        )
        assertEquals(2, (rows[0] as ListItemModels.PagerItem).items.size)
        val info = rows[1] as ListItemModels.OfferInfoItem
        assertEquals("Frischmarkt", info.title)
        assertEquals("Bio-Äpfel 1 kg", info.subtitle)
        // toLocalDate of 2030-12-31 23:59 UTC gives 2030-12-31, which becomes "until 2030-12-31".
        assertEquals("until 2030-12-31", info.validity)
        assertTrue(info.isHighlighted)
        val price = info.price.toString()
        // Passes only when 2.79 appears before 1.99. If 2.79 is missing, its index is -1, which is
        // outside the range.
        assertTrue(price, price.indexOf("2.79") in 0 until price.indexOf("1.99"))
        assertTrue(price, price.endsWith("(1 kg = 1,99 €)"))
        // The save toggle carries the offer and its shopping-list state.
        val toggle = rows[2] as ListItemModels.SaveButtonItem
        assertTrue(toggle.isSaved)
        // LinkoutItem takes the label first and then the URL, the reverse of OfferLinkout's order.
        assertEquals(ListItemModels.LinkoutItem("Zum Shop", "https://example.org/apfel"), rows[6])
        assertEquals(store, (rows[7] as ListItemModels.MapItem).mapData)
    }

    @Test
    fun anOfferWithoutPriceOrStoreHasNeitherRow() {
        // Both prices are null and there is no store.
        val rows = mapper.apply(offer(clipping(null, null), null))

        val info = rows.filterIsInstance<ListItemModels.OfferInfoItem>().single()
        // Without prices there is no price text and the info row is not highlighted.
        assertNull(info.price)
        assertFalse(info.isHighlighted)
        assertTrue(rows.none { it is ListItemModels.MapItem })
    }

    @Test
    fun theShoppingListStateIsSwappedOnTheToggleRow() {
        // Only a regular price is set, which is enough to build the rows.
        val rows = mapper.apply(offer(clipping(2.79, null), null))
        val loaded = Resource.Success(rows)

        // What OfferDetailsUseCase does with each shopping-list change.
        val removed = loaded.items.map { if (it is ListItemModels.OfferDetails) it.copy(isAddedToShoppingList = false) else it }

        // The copied row still counts as a SaveButtonItem and now reports not saved, so isSaved
        // follows isAddedToShoppingList.
        assertFalse(removed.filterIsInstance<ListItemModels.SaveButtonItem>().single().isSaved)
        // Mapping replaces rows one for one, so the count stays the same.
        assertEquals(rows.size, removed.size)
    }

    @Test(expected = IllegalStateException::class)
    fun aFailedLookupThrowsOnRequireValue() {
        // requireValue on a failure must throw, and the test checks only that the exception type
        // is IllegalStateException.
        Result.failure<Unit>(IllegalStateException("no offer")).requireValue()
    }
}
