/*
 * Fills a fresh shopping list through ShoppingListRepository, then checks two readers of it. The
 * first reader is the first emission of ObserveShoppingListUseCase, passed through
 * CheckedItemsMapper, then TotalCountMapper, then FooterMapper. The second is
 * ShoppingListHtmlBuilder, which renders the same list as HTML paragraphs. Both tests call fill
 * before reading and share the per-instance database, repository and ResourceProviderImpl. Only
 * the first test changes the default locale, and tearDown restores it.
 */
package shoppinglist.summary

import app.brochure7.BrochureId
import app.brochure7.OfferId
import app.brochure7.PublisherId
import app.brochure7.ShoppingListItemId
import app.listitems.ListItemModel
import app.listmappers.CheckedItemsMapper
import app.listmappers.FooterMapper
import app.listmappers.TotalCountMapper
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListDatabase
import app.shoppinglist.repository.ShoppingListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import resources.ResourceProviderImpl
import java.util.Locale

/**
 * The shopping list as the screen shows it and as it is printed: sections with tabs
 * and headers, ticked-off entries last, the total in the footer, and the escaped HTML summary.
 */
@RunWith(RobolectricTestRunner::class)
class ShoppingListSummaryTest {

    /**
     * JUnit 4 creates a new test instance for each test method, so these fields, including the
     * database, are rebuilt for every test.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val database = ShoppingListDatabase(context, null)
    private val repository = ShoppingListRepository(database, Dispatchers.Unconfined)
    private val resources = ResourceProviderImpl(context, Dispatchers.Unconfined)
    private val observe = ObserveShoppingListUseCase(repository, resources)

    /**
     * Captured at construction, before any test runs, so tearDown can restore it after
     * sectionsTabsCountsAndTotal switches to GERMANY.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun tearDown() {
        // Closed after each test, because each instance opens its own database.
        database.close()
        Locale.setDefault(defaultLocale)
    }

    // Currency formats put a no-break space before the sign.
    private fun CharSequence?.plain() = toString().replace('\u00A0', ' ')

    @Test
    fun sectionsTabsCountsAndTotal() = runBlocking {
        // The German locale fixes the currency format asserted below: a comma decimal separator
        // and the euro sign after the amount, so 1.99 becomes "1,99 €".
        Locale.setDefault(Locale.GERMANY)
        fill()

        // Counts calls of the mapper's callback; after setItemToggled(true) it must run exactly
        // once for this list.
        var toggled = 0
        val checkedMapper = CheckedItemsMapper { toggled++ }
        checkedMapper.setItemToggled(true)
        // The mappers apply innermost first: ticked-entry ordering, then counts, then the footer
        // row at the end.
        val items = FooterMapper().map(TotalCountMapper().map(checkedMapper.map(observe.observe().first())))

        // The tab row comes first: a List tab, then one tab per publisher name of a clipped offer,
        // indexed from 0.
        val tabs = items.first() as ListItemModel.FiltersItemModel
        assertEquals(listOf("List", "Shop & Co"), tabs.filters.map { it.name })
        assertEquals(listOf(0, 1), tabs.filters.map { it.index })
        val headers = items.filterIsInstance<ListItemModel.ListHeaderItemModel>()
        // Header counts arrive as strings, matching the two typed entries and the one clipped
        // offer.
        assertEquals(listOf("2", "1"), headers.map { it.itemCount })
        // The ticked-off "Eggs" moves below "Tomatoes <ripe>".
        val texts = items.filterIsInstance<ListItemModel.TextItemModel>()
        assertEquals(listOf("Tomatoes <ripe>", "Eggs"), texts.map { it.title })
        assertEquals(1, toggled)
        val offer = items.filterIsInstance<ListItemModel.OfferItemModel>().single()
        // Only the reduced price, 1.99, is asserted; plain strips the no-break space before the
        // sign.
        assertEquals("1,99 €", offer.reducedPrice.plain())
        val footer = items.last() as ListItemModel.ListFooterItemModel
        // With a single offer the total is its reduced price, and the savings are the regular
        // price minus the reduced one: 2.49 - 1.99 = 0.50.
        assertEquals("1,99 €", footer.totalCost.plain())
        assertEquals("0,50 €", footer.savings.plain())
    }

    @Test
    fun printedSummaryEscapesTitlesAndMarksTickedEntries() = runBlocking {
        fill()
        // The builder is invoked directly with (); it reads the same observe use case and counts
        // with a fresh TotalCountMapper.
        val html = ShoppingListHtmlBuilder(observe, TotalCountMapper(), resources)()

        // Passing the whole HTML as the message makes a failed assertion print it.
        assertTrue(html, html.startsWith("<p>Your shopping list</p>\n"))
        // Titles are HTML-escaped, so < and > become &lt; and &gt;; unticked entries get " - " and
        // ticked ones " ✓ ".
        assertTrue(html, html.contains("<p> - Tomatoes &lt;ripe&gt;</p>"))
        assertTrue(html, html.contains("<p> ✓ Eggs</p>"))
        // Only the text up to the comma is compared, so the price that follows, formatted in
        // whatever default locale is active, is not checked.
        assertTrue(html, html.contains("<p> - Coffee, "))
        assertTrue(html, html.endsWith("<p>Total: see prices above</p>"))
    }

    /**
     * Adds two typed entries and one clipped offer, each passed ShoppingListItemId(0); the third
     * argument marks Eggs as already ticked and Tomatoes as unticked.
     */
    private suspend fun fill() {
        // The offer's validUntil is one day (86,400,000 ms) after this moment, so it is still
        // current during the test.
        val now = System.currentTimeMillis()
        repository.add(OfferRepository.TextOffer(ShoppingListItemId(0), "Eggs", true, now, "u-1"))
        repository.add(OfferRepository.TextOffer(ShoppingListItemId(0), "Tomatoes <ripe>", false, now, "u-2"))
        repository.add(
            OfferRepository.Clipping(
                id = ShoppingListItemId(0),
                title = "Coffee",
                checked = false,
                addedAt = now,
                offer = OfferRepository.ClippedOffer(
                    id = OfferId("o-1"),
                    brochureId = BrochureId("b-1"),
                    page = 1,
                    publisherId = PublisherId("p-1"),
                    publisherName = "Shop & Co",
                    imageUrl = null,
                    regularPrice = 2.49,
                    reducedPrice = 1.99,
                    currencyCode = "EUR",
                    unitPrice = null,
                    validUntil = now + 86_400_000,
                ),
            )
        )
    }
}
