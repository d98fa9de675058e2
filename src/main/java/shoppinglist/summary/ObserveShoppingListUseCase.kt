/*
 * Turns each emission of the shopping-list repository into the rows of the list screen. toModels
 * puts the typed items in one section and groups the other entries by publisher name, and each
 * section is numbered as a filter category. It then emits a tab row when there are several
 * sections, each section's header followed by its rows, and a footer with totals over the offers
 * not yet ticked off. Dates and prices are formatted in the current locale.
 */
package shoppinglist.summary

import app.brochure7.BrochureImage
import app.brochure7.OfferContext
import app.listitems.ListItemModel
import app.listitems.TabItem
import app.locale.LocaleProvider
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository
import app.strings.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import resources.ResourceProvider
import java.text.DateFormat
import java.text.NumberFormat
import java.util.Currency
import java.util.Date

/**
 * The shopping list as the screen shows it: the typed items first (section 0), then one section
 * per publisher, each under a header; tabs above when there is more than one section, and a footer
 * with the total price of the offers.
 */
class ObserveShoppingListUseCase(
    private val repository: ShoppingListRepository,
    private val resourceProvider: ResourceProvider,
) {

    /**
     * now is read once per emission, so every row of one list is judged expired against the same
     * instant. Time passing alone does not emit a new list.
     */
    fun observe(): Flow<List<ListItemModel>> = repository.observe().map { toModels(it, System.currentTimeMillis()) }

    private fun toModels(entries: List<OfferRepository>, now: Long): List<ListItemModel> {
        // An empty list yields no rows at all, not even the footer.
        if (entries.isEmpty()) return emptyList()
        val texts = entries.filterIsInstance<OfferRepository.TextOffer>()
        // groupBy keeps the order in which each publisher first appears, so the sections follow
        // the repository's order. A TextOffer never reaches the empty-name branch of publisherName
        // here.
        val byPublisher = entries.filterNot { it is OfferRepository.TextOffer }.groupBy { publisherName(it) }

        val sections = ArrayList<Pair<String, List<OfferRepository>>>()
        if (texts.isNotEmpty()) sections += resourceProvider.getString(R.string.listLabel) to texts
        byPublisher.forEach { (publisher, items) -> sections += publisher to items }
        // Typed items are always section 0, so that a newly typed item is found there.
        val firstCategory = if (texts.isEmpty()) 1 else 0

        val models = ArrayList<ListItemModel>()
        // Tabs appear only with two or more sections. With typed items and two publishers the tabs
        // are categories 0, 1 and 2; with two publishers and no typed items they are 1 and 2.
        if (sections.size > 1) {
            models += ListItemModel.FiltersItemModel(
                sections.mapIndexed { index, (title, _) -> TabItem(title, firstCategory + index) }
            )
        }
        sections.forEachIndexed { index, (title, items) ->
            val category = firstCategory + index
            // first() cannot fail here: the typed section is added only when it is not empty, and
            // groupBy makes no empty groups. A typed-items section gets a null publisherId.
            val first = items.first()
            models += ListItemModel.ListHeaderItemModel(
                id = "header-$category",
                filterCategory = category,
                title = title,
                itemCount = items.size.toString(),
                publisherId = (first as? OfferRepository.Clipping)?.offer?.publisherId
                    ?: (first as? OfferRepository.Bookmark)?.publisherId,
            )
            items.forEach { models += toModel(it, category, now) }
        }

        // Only Clipping entries that are not ticked off count; bookmarks and typed items add
        // nothing to the footer.
        val clippings = entries.filterIsInstance<OfferRepository.Clipping>().filterNot { it.checked }
        // The first code found among those offers formats both sums, and it is null when none has
        // one.
        val currency = clippings.firstNotNullOfOrNull { it.offer.currencyCode }
        // Each offer adds its reduced price, else its regular price, else 0. Offers at 2.00
        // reduced from 3.00 and at 1.50 with only a regular price give 3.50.
        val total = clippings.sumOf { it.offer.reducedPrice ?: it.offer.regularPrice ?: 0.0 }
        // A saving counts only when both prices are present and the reduced one is lower. The same
        // two offers save 1.00.
        val savings = clippings.sumOf { clipping ->
            val regular = clipping.offer.regularPrice
            val reduced = clipping.offer.reducedPrice
            if (regular != null && reduced != null && regular > reduced) regular - reduced else 0.0
        }
        // Category -1 matches no section. savings stays null when nothing was saved, while the
        // total shows a formatted 0 when there are no open offers.
        models += ListItemModel.ListFooterItemModel(
            id = "footer",
            filterCategory = -1,
            totalCost = formatPrice(total, currency),
            savings = if (savings > 0) formatPrice(savings, currency) else null,
        )
        return models
    }

    /**
     * category ties each row to its section's tab. Bookmarks with no image URL get an image built
     * from an empty URL.
     */
    private fun toModel(item: OfferRepository, category: Int, now: Long): ListItemModel = when (item) {
        is OfferRepository.Clipping -> ListItemModel.OfferItemModel(
            id = item.id.value.toString(),
            shoppingListItemId = item.id,
            filterCategory = category,
            title = item.title,
            isChecked = item.checked,
            image = item.offer.imageUrl?.let { BrochureImage.ScalableImage.fromUrl(it) },
            brochureId = item.offer.brochureId,
            page = item.offer.page,
            offerId = item.offer.id,
            expirationDate = item.offer.validUntil?.let { formatDate(it) },
            isExpired = item.isExpired(now),
            publisherName = item.offer.publisherName,
            publisherId = item.offer.publisherId,
            notificationEnabled = item.notificationEnabled,
            regularPrice = item.offer.regularPrice?.let { formatPrice(it, item.offer.currencyCode) },
            reducedPrice = item.offer.reducedPrice?.let { formatPrice(it, item.offer.currencyCode) },
            unitPrice = item.offer.unitPrice,
            isFavorite = false,
            offerContext = OfferContext(item.offer.id, item.offer.brochureId, item.offer.page),
        )
        is OfferRepository.Bookmark -> ListItemModel.BookmarkItemModel(
            id = item.id.value.toString(),
            shoppingListItemId = item.id,
            filterCategory = category,
            title = item.title,
            isChecked = item.checked,
            image = BrochureImage.ScalableImage.fromUrl(item.imageUrl.orEmpty()),
            brochureId = item.brochureId,
            page = item.page,
            expirationDate = item.validUntil?.let { formatDate(it) },
            isExpired = item.isExpired(now),
            publisherName = item.publisherName,
            notificationEnabled = item.notificationEnabled,
            publisherId = item.publisherId,
        )
        is OfferRepository.TextOffer -> ListItemModel.TextItemModel(
            id = item.id.value.toString(),
            shoppingListItemId = item.id,
            filterCategory = category,
            title = item.title,
            isChecked = item.checked,
            uuid = item.uuid,
        )
    }

    /**
     * This is the grouping key, so a Clipping and a Bookmark with the same publisher name land in
     * one section.
     */
    private fun publisherName(item: OfferRepository): String = when (item) {
        is OfferRepository.Clipping -> item.offer.publisherName
        is OfferRepository.Bookmark -> item.publisherName
        is OfferRepository.TextOffer -> ""
    }

    private fun formatDate(millis: Long): String =
        DateFormat.getDateInstance(DateFormat.SHORT, LocaleProvider.current()).format(Date(millis))

    private fun formatPrice(amount: Double, currencyCode: String?): String {
        val format = NumberFormat.getCurrencyInstance(LocaleProvider.current())
        // A currency code unknown to the JVM is ignored, as is a null one, and the locale's own
        // currency is kept.
        currencyCode?.let { code -> runCatching { Currency.getInstance(code) }.getOrNull()?.let { format.currency = it } }
        return format.format(amount)
    }
}
