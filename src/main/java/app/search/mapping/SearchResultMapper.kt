/*
 * Flattens search suggestion groups into one display list in which each kept group adds a header
 * followed by its items. Each item records its index within its group and a running index across
 * all kept groups. Formatted validity text, epoch-milli dates and the group's type and id are
 * copied onto every item.
 */
package app.search.mapping

import app.offer.SearchListItem
import app.search2.SearchResultItem
import app.search2.SearchSuggestion
import feature.FeatureName
import mapper.Mapper
import validity.ValidityFormatter
import java.time.ZoneId

class SearchResultMapper(
    private val validityFormatter: ValidityFormatter
) : Mapper<List<SearchSuggestion>, List<SearchListItem>> {

    /**
     * The filter is chosen once for the whole input; on an empty list any() is false, so isOthers
     * is used and the result is empty.
     */
    override fun map(from: List<SearchSuggestion>): List<SearchListItem> {
        // Keeps only the non-OTHERS groups when there are any, otherwise only the OTHERS groups.
        val filterOthers: (SearchSuggestion) -> Boolean =
            if (from.any { it.type != "OTHERS" }) ::isNotOthers else ::isOthers

        // The fold carries the running item count as the index, e.g. kept groups of 3 and 2 items
        // give listPositions 0 to 2, then 3 to 4; headers never advance the count.
        return from
            .filter(filterOthers)
            .fold(IndexedValue(0, mutableListOf<SearchListItem>())) { (overallPosition, items), item ->
                val groupHeader = createGroupHeader(item)
                // The header is added even when the group has no items, so an empty group still
                // contributes one header entry.
                items.addAll(listOf(groupHeader) + item.items
                    .mapIndexed { indexInGroup, product ->
                        createItem(product, item, indexInGroup, overallPosition + indexInGroup)
                    })

                IndexedValue(overallPosition + item.items.size, items)
            }.value
    }

    private fun isOthers(suggestion: SearchSuggestion) = suggestion.type == "OTHERS"

    private fun isNotOthers(suggestion: SearchSuggestion) = suggestion.type != "OTHERS"

    /**
     * groupPosition is the item's index inside its group, listPosition its index across all kept
     * groups.
     */
    private fun createItem(
        from: SearchResultItem,
        searchGroup: SearchSuggestion,
        groupPosition: Int,
        listPosition: Int
    ): SearchListItem.Item {
        // Validity text is formatted for every item, but highlighted items get an empty string
        // instead.
        val validityText = validityFormatter.format(from.validUntil, from.validFrom)
        // Both dates use the device's zone at each date for their epoch millis; position is
        // shifted down by one, e.g. 1 becomes 0.
        return SearchListItem.Item(
            from.id,
            from.title,
            from.previewUrl,
            from.format,
            from.category,
            if (from.isHighlighted) "" else validityText,
            from.validUntil.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
            from.validFrom.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
            from.location,
            from.isVisible,
            from.sectionType,
            from.adFormat,
            from.formattedTitle,
            FeatureName.SearchResults,
            from.isHighlighted,
            from.externalTracking,
            from.searchType,
            from.displayText,
            false,
            from.pageCount,
            from.position - 1,
            from.source,
            groupPosition,
            listPosition,
            searchGroup.type,
            searchGroup.id
        )
    }

    /**
     * A null or empty subtitle yields an EmptyHeader without a title, so every group keeps its
     * header slot.
     */
    private fun createGroupHeader(from: SearchSuggestion): SearchListItem.Header {
        val groupTitle = from.subtitle
        return if (groupTitle.isNullOrEmpty()) {
            SearchListItem.EmptyHeader()
        } else {
            SearchListItem.GroupHeader(groupTitle, from.searchType, from.displayText)
        }
    }
}
