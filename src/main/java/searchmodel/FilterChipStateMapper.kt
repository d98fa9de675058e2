package searchmodel

import catalog.ContentFilter
import catalog.Retailer
import catalog.SortType

/**
 * The filters of a search as chips: [FilterChipType] is a chip of the chip row (built from the
 * state by [map]), [FilterChip] a value chosen in a filter sheet.
 */
object FilterChipStateMapper {

    sealed class FilterChipType {
        abstract val id: String

        /** The content type chip (all, only offers, only brochures). */
        data class PriceFilterChip(val type: ContentFilter) : FilterChipType() {
            override val id: String get() = "content"
            val initialSelectedFilter: ContentFilter get() = type
        }

        /** The price range chip; [hasRange] when the user chose a range. */
        data class CategoryFilterChip(
            val categoryId: String? = null,
            val query: String? = null,
            val title: String? = null,
            val isDeeplinkFlow: Boolean = false,
            val currency: String? = null,
            val unit: String? = null,
            val minPrice: Double? = null,
            val maxPrice: Double? = null,
            val hasRange: Boolean = false,
            val userSelectedMinPrice: Double? = null,
            val userSelectedMaxPrice: Double? = null,
        ) : FilterChipType() {
            override val id: String get() = "price"

            /** The chip of the price sheet: the prices shown and the range the user chose. */
            constructor(
                silverServicePrice: Double?,
                goldServicePrice: Double?,
                silverServiceUserSelectedPrice: Double?,
                goldServiceUserSelectedPrice: Double?,
            ) : this(
                minPrice = silverServicePrice,
                maxPrice = goldServicePrice,
                hasRange = silverServicePrice != null && goldServicePrice != null,
                userSelectedMinPrice = silverServiceUserSelectedPrice,
                userSelectedMaxPrice = goldServiceUserSelectedPrice,
            )

            companion object {
                fun default() = CategoryFilterChip(currency = "EUR", unit = "EUR")
                fun empty() = CategoryFilterChip()
            }
        }

        /** The retailer chip with the retailers of the results. */
        data class RetailerFilter(
            val retailers: List<Retailer>,
            val retailerId: String? = null,
        ) : FilterChipType() {
            override val id: String get() = "retailer"
            val hasSelection: Boolean get() = retailers.any { it.isSelected }

            /** The same retailers, none chosen. */
            fun cleared() = copy(retailers = retailers.map { it.copy(isFavorite = false) })

            companion object {
                fun default() = RetailerFilter(emptyList())
            }
        }

        /** The sort chip. */
        data class NearbyFilterChip(val sortType: SortType) : FilterChipType() {
            override val id: String get() = "sort"
            val nearbySelection: SortType get() = sortType
        }
    }

    sealed class FilterChip {
        data class Sort(val sortType: SortType) : FilterChip()

        data class Content(val contentFilter: ContentFilter) : FilterChip()

        data class Price(val min: Double?, val max: Double?) : FilterChip() {
            companion object {
                fun empty() = Price(null, null)
            }
        }

        data class Retailer(val retailers: List<catalog.Retailer>) : FilterChip() {
            companion object {
                fun empty() = Retailer(emptyList())
            }
        }
    }

    /** The chips of the chip row, in order: content type, price, retailer, sort. */
    fun map(state: SearchUiState): List<FilterChipType> = listOf(
        FilterChipType.PriceFilterChip(state.contentFilter.value),
        state.categoryFilter.copy(
            minPrice = state.priceFilter.min ?: state.categoryFilter.minPrice,
            maxPrice = state.priceFilter.max ?: state.categoryFilter.maxPrice,
            hasRange = state.priceFilter.min != null && state.priceFilter.max != null,
        ),
        FilterChipType.RetailerFilter(state.retailerList.retailers),
        FilterChipType.NearbyFilterChip(state.sortFilterContent.value),
    )
}
