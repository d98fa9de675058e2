package recommendation

import searchmodel.FilterChipStateMapper.FilterChipType
import tracking.TrackingEventSource
import tracking.impression.view.TrackableData

/** A filter chip of the search results was seen: which chip ([filterId]) and whether it was set. */
data class FilterChipImpression(val filterId: String, val isSelected: Boolean) : TrackingEventSource

/** The impression of one chip of the search filter row, tracked once per chip and state. */
data class FilterTrackable(private val filter: FilterChipType) : TrackableData<FilterChipImpression> {

    private val isSelected: Boolean
        get() = when (filter) {
            is FilterChipType.PriceFilterChip -> filter.type != catalog.ContentFilter.ALL
            is FilterChipType.CategoryFilterChip -> filter.hasRange
            is FilterChipType.RetailerFilter -> filter.hasSelection
            is FilterChipType.NearbyFilterChip -> filter.sortType != catalog.SortType.NEARBY
        }

    override val item: FilterChipImpression
        get() = FilterChipImpression(filter.id, isSelected)

    override val trackingData: Map<String, String>
        get() = mapOf("filter" to filter.id, "selected" to isSelected.toString())

    override val trackingId: String
        get() = "search_results-filter-${filter.id}-$isSelected"
}
