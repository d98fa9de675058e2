package recommendation

import androidx.compose.runtime.Composable
import catalog.ContentFilter
import searchmodel.FilterChipStateMapper.FilterChip
import searchmodel.FilterChipStateMapper.FilterChipType

/**
 * The range the price sheet applies: the prices to search with ([minPrice], [maxPrice]) and the
 * range the user typed ([userSelectedMinPrice], [userSelectedMaxPrice]).
 */
data class PriceFilter(
    private val min: Double?,
    private val max: Double?,
    private val userSelectedMin: Double?,
    private val userSelectedMax: Double?,
) {
    fun minPrice(): Double? = min

    fun maxPrice(): Double? = max

    fun userSelectedMinPrice(): Double? = userSelectedMin

    fun userSelectedMaxPrice(): Double? = userSelectedMax
}

/**
 * The price sheet of the classic bottom-sheet dialog: starts with the prices of [filterChip] and
 * hands the typed range to [onOkButtonClick]. With only brochures ([contentFilter]) the fields are off.
 */
@Composable
fun PriceFilterContent(
    filterChip: FilterChipType.CategoryFilterChip,
    contentFilter: ContentFilter,
    onOkButtonClick: (PriceFilter) -> Unit,
) {
    RetailerFilterSheetPrice(
        selectedPriceFilter = FilterChip.Price(filterChip.minPrice, filterChip.maxPrice),
        contentFilterType = contentFilter,
        onPriceFilterSelected = { price ->
            onOkButtonClick(PriceFilter(price.min, price.max, price.min, price.max))
        },
    )
}
