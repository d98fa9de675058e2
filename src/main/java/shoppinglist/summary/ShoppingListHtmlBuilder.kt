/*
 * Renders one snapshot of the shopping list as a string of HTML paragraphs. buildHtml wraps the
 * observed list flow twice, first applying SearchSuggestionsHolder.map and then
 * TotalCountMapper.map, and takes only the first emitted list. It writes a header paragraph, then
 * one paragraph per list header, bookmark, offer or text item, then a total line. Item titles and
 * prices are HTML-escaped, while resource strings are inserted as they are. A single
 * SearchSuggestionsHolder is created per builder and reused by every call.
 */
package shoppinglist.summary

import app.listitems.ListItemModel
import app.listitems.ShoppingListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import liststrings.ListStringRes
import mapping.SearchSuggestionsHolder
import mapping.TotalCountMapper
import resources.ResourceProvider
import strings.StringRes

class ShoppingListHtmlBuilder(
    private val observeShoppingListUseCase: ObserveShoppingListUseCase,
    private val totalCountMapper: TotalCountMapper,
    private val resourceProvider: ResourceProvider,
) {

    private val itemMapper = SearchSuggestionsHolder()

    /**
     * Escapes the five characters that carry meaning in HTML text and attributes. For example, Tom
     * & Jerry's becomes Tom &amp; Jerry&#39;s. A null value is rendered as the text "null".
     */
    private fun escapeHtml(value: Any?): String {
        val text = value.toString()
        // The buffer starts at the input length, since escaping only ever lengthens the text.
        val escaped = StringBuilder(text.length)
        for (c in text) {
            when (c) {
                '&' -> escaped.append("&amp;")
                '<' -> escaped.append("&lt;")
                '>' -> escaped.append("&gt;")
                '"' -> escaped.append("&quot;")
                '\'' -> escaped.append("&#39;")
                else -> escaped.append(c)
            }
        }
        return escaped.toString()
    }

    /**
     * Both marks carry a leading and trailing space so they sit apart from the title that follows.
     */
    private fun checkmarkFor(shoppingListItem: ShoppingListItem) = when {
        shoppingListItem.isChecked -> " ✓ "
        else -> " - "
    }

    suspend operator fun invoke(): String = buildHtml()

    suspend fun buildHtml(): String {
        // Wrapping order matters: the total-count mapper receives lists already passed through the
        // suggestions holder.
        val mappedItemsFlow = MappedShoppingListFlow(
            flow = observeShoppingListUseCase.observe(),
            itemMapper = itemMapper,
        )
        val totalItemsFlow = TotalCountMappedFlow(
            flow = mappedItemsFlow,
            totalCountMapper = totalCountMapper,
        )

        // first suspends until the upstream emits once and then cancels collection; if the flow
        // completes without emitting, it throws NoSuchElementException.
        val items = totalItemsFlow.first()
        var html = StringBuilder()

        html.append("<p>")
        html.append(resourceProvider.getString(StringRes.summaryHeader))
        html.append("</p>")
        html.append("\n")

        items.forEach {
            // Section headers, placeholders, wish-list items, footers, filters, suggestion rows
            // and temporary offers produce no output.
            when (it) {
                is ListItemModel.SectionHeaderItemModel,
                is ListItemModel.PlaceholderItemModel,
                is ListItemModel.WishListItemModel,
                is ListItemModel.ListFooterItemModel,
                is ListItemModel.FiltersItemModel,
                is ListItemModel.OfferSuggestionsItemModel,
                is ListItemModel.TemporaryOfferItemModel -> {}
                is ListItemModel.ListHeaderItemModel -> {
                    html.append("<p>")
                    html.append(escapeHtml(it.title))
                    html.append("</p>")
                    html.append("\n")
                }

                is ListItemModel.BookmarkItemModel -> {
                    html.append("<p>")
                    html.append(checkmarkFor(it))
                    html.append(escapeHtml(it.title))
                    if (it.isExpired) {
                        html.append(", ")
                        // The expired label comes from resources and is appended without escaping.
                        html.append(resourceProvider.getString(StringRes.expired))
                    }
                    html.append("</p>")
                    html.append("\n")
                }
                is ListItemModel.OfferItemModel -> {
                    html.append("<p>")
                    html.append(checkmarkFor(it))
                    html.append(escapeHtml(it.title))
                    // A reduced price takes priority, so reduced 1.99 with regular 2.49 prints
                    // 1.99; when both are null, the price segment and its comma are left out.
                    val price = it.reducedPrice ?: it.regularPrice
                    if (price != null) {
                        html.append(", ")
                        html.append(escapeHtml(price))
                    }
                    if (it.isExpired) {
                        html.append(", ")
                        html.append(resourceProvider.getString(StringRes.expired))
                    }
                    html.append("</p>")
                    html.append("\n")
                }

                is ListItemModel.TextItemModel -> {
                    html.append("<p>")
                    html.append(checkmarkFor(it))
                    html.append(escapeHtml(it.title))
                    html.append("</p>")
                    html.append("\n")
                }
            }
        }

        // The total paragraph joins two resource strings with a space and has no trailing newline,
        // unlike every item paragraph.
        html.append("<br />")
        html.append("\n")
        html.append("<p>")
        html.append(resourceProvider.getString(StringRes.total))
        html.append(" ")
        html.append(resourceProvider.getString(ListStringRes.totalAmount))
        html.append("</p>")

        return html.toString()
    }
}

/**
 * A cold flow: each collect starts collecting the upstream again and forwards each list after
 * itemMapper.map.
 */
private class MappedShoppingListFlow(
    private val flow: Flow<List<ListItemModel>>,
    private val itemMapper: SearchSuggestionsHolder,
) : Flow<List<ListItemModel>> {
    override suspend fun collect(collector: FlowCollector<List<ListItemModel>>) {
        flow.collect(
            MappedShoppingListCollector(
                collector = collector,
                itemMapper = itemMapper,
            ),
        )
    }

    private class MappedShoppingListCollector(
        private val collector: FlowCollector<List<ListItemModel>>,
        private val itemMapper: SearchSuggestionsHolder,
    ) : FlowCollector<List<ListItemModel>> {
        override suspend fun emit(value: List<ListItemModel>) {
            // Emission is sequential, so the mapper runs on the collector's coroutine once per
            // upstream list.
            collector.emit(itemMapper.map(value))
        }
    }
}

/**
 * Same pattern as MappedShoppingListFlow, applying totalCountMapper.map to each upstream list on
 * every collect.
 */
private class TotalCountMappedFlow(
    private val flow: Flow<List<ListItemModel>>,
    private val totalCountMapper: TotalCountMapper,
) : Flow<List<ListItemModel>> {
    override suspend fun collect(collector: FlowCollector<List<ListItemModel>>) {
        flow.collect(
            TotalCountMappedCollector(
                collector = collector,
                totalCountMapper = totalCountMapper,
            ),
        )
    }

    private class TotalCountMappedCollector(
        private val collector: FlowCollector<List<ListItemModel>>,
        private val totalCountMapper: TotalCountMapper,
    ) : FlowCollector<List<ListItemModel>> {
        override suspend fun emit(value: List<ListItemModel>) {
            collector.emit(totalCountMapper.map(value))
        }
    }
}
