/*
 * Builds the horizontal row of search filter chips from SearchUiState and renders each chip
 * through one shared chip composable. filters sets up a LazyRow, and filtersRowContent picks a
 * chip builder by the filter's subtype. retailerFilter, sortFilter, contentFilter and priceFilter
 * each decide whether their chip is shown and whether it is selected, then build its label. They
 * all hand off to unifiedSearchChip, which draws the selected or unselected look. Taps on the chip
 * and on its remove icon flow back up as the original FilterChipType through the onFilterClick and
 * onFilterRemove callbacks.
 */
package recommendation

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChip
import androidx.compose.material3.InputChipDefaults
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import tracking.impression.view.trackImpressions
import strings.StringRes
import designsystem.AppDrawables
import theme.AppTheme
import searchmodel.FilterChipStateMapper.FilterChipType
import searchmodel.FilterChipStateMapper.FilterChipType.CategoryFilterChip
import searchmodel.FilterChipStateMapper.FilterChipType.NearbyFilterChip
import searchmodel.FilterChipStateMapper.FilterChipType.PriceFilterChip
import searchmodel.FilterChipStateMapper.FilterChipType.RetailerFilter
import searchmodel.SearchUiState
import catalog.ContentFilter
import catalog.SortType

@Composable
fun retailerFilter(
    modifier: Modifier = Modifier,
    retailerFilter: RetailerFilter,
    onRetailerFilterClick: () -> Unit,
    onRetailerFilterRemove: () -> Unit
) {
    // With no retailers there is nothing to choose from, so no chip is emitted at all, not even an
    // unselected one.
    if (retailerFilter.retailers.isEmpty()) return

    val selected = retailerFilter.hasSelection
    // The count drives the label wording, while hasSelection alone decides the selected look and
    // whether the default text is used.
    val selectedCount = retailerFilter.retailers.count { it.isSelected }

    val displayText = retailerFilterText(retailerFilter, selectedCount)

    unifiedSearchChip(
        modifier = modifier,
        selected = selected,
        chipText = displayText,
        onFilterClick = onRetailerFilterClick,
        onFilterRemove = onRetailerFilterRemove
    )
}

@Composable
fun sortFilter(
    modifier: Modifier = Modifier,
    sortFilter: NearbyFilterChip,
    onSortFilterClick: () -> Unit,
    onSortFilterRemove: () -> Unit
) {

    // The when is exhaustive over SortType, so a new enum value will not compile until it is
    // placed here. NOT_VISIBLE returns before anything is emitted. NEARBY gives an unselected
    // chip, and every other sort gives a selected chip that shows the remove icon.
    val selected = when (sortFilter.sortType) {
        SortType.PRICE_ASC -> true
        SortType.PRICE_DESC -> true
        SortType.NEW -> true
        SortType.EXPIRE_SOON -> true
        SortType.NEARBY -> false
        SortType.NOT_VISIBLE -> return
    }

    val displayText = sortFilterText(sortFilter.sortType)

    unifiedSearchChip(
        modifier = modifier,
        selected = selected,
        chipText = displayText,
        onFilterClick = { onSortFilterClick() },
        onFilterRemove = { onSortFilterRemove() },
        leadingIcon = {
            Icon(
                painter = painterResource(AppDrawables.sortIcon),
                contentDescription = null
            )
        },
    )
}

/**
 * Draws a Material3 InputChip whose label colour, label style, trailing icon and border all switch
 * on selected. The selected chip gets the remove icon with its own click handler. The unselected
 * chip shows unselectedIcon, which defaults to the expand icon, and passing null leaves it with no
 * trailing icon.
 */
@Composable
fun unifiedSearchChip(
    modifier: Modifier = Modifier,
    selected: Boolean,
    chipText: String,
    leadingIcon: @Composable (() -> Unit)? = null,
    unselectedIcon: @Composable (() -> Unit)? = {
        Icon(
            painter = painterResource(AppDrawables.expandIcon),
            contentDescription = null
        )
    },
    onFilterClick: () -> Unit,
    onFilterRemove: () -> Unit
) {
    val shape = ShapeDefaults.ExtraLarge

    InputChip(
        modifier = modifier,
        selected = selected,
        onClick = onFilterClick,
        label = {
            Text(
                text = chipText,
                modifier = Modifier.padding(vertical = 10.dp, horizontal = 0.dp),
                color = if (selected) {
                    AppTheme.colors.onPrimary
                } else {
                    AppTheme.colors.onSurface
                },
                style = if (selected) {
                    AppTheme.typography.labelSelected
                } else {
                    AppTheme.typography.label
                }
            )
        },
        leadingIcon = leadingIcon,
        trailingIcon = {
            if (selected) {
                Icon(
                    painter = painterResource(AppDrawables.removeIcon),
                    contentDescription = "Remove chip",
                    modifier = Modifier
                        .size(18.dp)
                        .clickable {
                            onFilterRemove()
                        }
                )
            } else {
                unselectedIcon?.invoke()
            }
        },
        shape = shape,
        colors = InputChipDefaults.inputChipColors(
            containerColor = AppTheme.colors.surface,
            selectedContainerColor = AppTheme.colors.primary,
            selectedLabelColor = AppTheme.colors.onPrimary,
            labelColor = AppTheme.colors.onSurface,
            selectedTrailingIconColor = AppTheme.colors.onPrimary,
            selectedLeadingIconColor = AppTheme.colors.onPrimary,
            leadingIconColor = AppTheme.colors.onSurface,
        ),
        border = if (selected) {
            InputChipDefaults.inputChipBorder(
                selected = true,
                enabled = true,
            )
        } else {
            BorderStroke(
                width = 1.dp,
                color = AppTheme.colors.outline
            )
        },
    )
}

@Composable
@ReadOnlyComposable
private fun retailerFilterText(
    filter: RetailerFilter,
    selectedCount: Int
) = if (!filter.hasSelection) {
    stringResource(StringRes.retailerFilterDefault)
} else {
    when (selectedCount) {
        1 -> stringResource(StringRes.retailerFilterOneSelected)
        else -> stringResource(StringRes.retailerFilterCountSelected, selectedCount.toString())
    }
}

/**
 * Formats both bounds as euro amounts in the device locale, whatever currency the filter carries.
 * For example, under Locale.US, min 1.5 and max 3.0 become "€1.50 - €3.00".
 */
private fun formatPriceRange(
    min: Double,
    max: Double
): String {
    // NumberFormat instances are not thread-safe, so each call creates its own instead of sharing
    // a cached one.
    val formatter: NumberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())
    formatter.currency = Currency.getInstance("EUR")

    val formatMin = formatter.format(min)
    val formatMax = NumberFormat.getCurrencyInstance(Locale.getDefault())
    formatMax.currency = Currency.getInstance("EUR")

    return "$formatMin - ${formatMax.format(max)}"
}

@Composable
@ReadOnlyComposable
private fun contentFilterText(type: ContentFilter) = when (type) {
    ContentFilter.ALL -> stringResource(StringRes.contentFilterAll)
    ContentFilter.ONLY_PRODUCTS -> stringResource(StringRes.contentFilterOnlyProducts)
    ContentFilter.ONLY_BROCHURES -> stringResource(StringRes.contentFilterOnlyBrochures)
    // NOT_VISIBLE maps to an empty label, but contentFilter returns before it would render that
    // case.
    ContentFilter.NOT_VISIBLE -> ""
}

@Composable
@ReadOnlyComposable
private fun sortFilterText(type: SortType) = when (type) {
    SortType.PRICE_ASC -> stringResource(StringRes.sortPriceAsc)
    SortType.PRICE_DESC -> stringResource(StringRes.sortPriceDesc)
    SortType.NEW -> stringResource(StringRes.sortNew)
    SortType.EXPIRE_SOON -> stringResource(StringRes.sortExpireSoon)
    // Only NEARBY adds the sort label as a prefix, since it is shown as the unselected default and
    // needs to read as a sort control.
    SortType.NEARBY -> "${stringResource(StringRes.sortLabel)}: ${stringResource(StringRes.sortNearby)}"
    SortType.NOT_VISIBLE -> ""
}

@Composable
fun contentFilter(
    modifier: Modifier = Modifier,
    contentFilter: PriceFilterChip,
    onContentFilterRemove: () -> Unit,
    onContentFilterClick: () -> Unit
) {
    // NOT_VISIBLE hides the chip entirely. ALL shows it unselected, and any other value shows it
    // selected with a remove icon.
    if (contentFilter.type == ContentFilter.NOT_VISIBLE) return

    val selected = contentFilter.type != ContentFilter.ALL

    // The test tag lets UI tests find this chip among the others in the row.
    unifiedSearchChip(
        modifier = modifier.testTag("ContentFilter"),
        selected = selected,
        chipText = contentFilterText(contentFilter.type),
        onFilterClick = onContentFilterClick,
        onFilterRemove = onContentFilterRemove
    )
}

@Composable
fun filters(
    modifier: Modifier = Modifier,
    viewState: SearchUiState,
    onFilterClick: (FilterChipType) -> Unit,
    onFilterRemove: (FilterChipType) -> Unit
) {
    // Chips scroll sideways inside a full-width row, with 12dp of padding at the ends and 8dp
    // between chips.
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(
            horizontal = 12.dp,
            vertical = 0.dp,
        ),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        filtersRowContent(
            viewState = viewState,
            onFilterRemove = onFilterRemove,
            onFilterClick = onFilterClick
        )
    }
}

private fun LazyListScope.filtersRowContent(
    viewState: SearchUiState,
    onFilterRemove: (FilterChipType) -> Unit,
    onFilterClick: (FilterChipType) -> Unit
) {
    val filters = viewState.filterState.filters
    // Keying by id lets Compose keep each chip's state and impression tracking tied to the same
    // filter when the list changes order. LazyRow requires these keys to be unique within the
    // list.
    items(
        count = filters.size,
        key = { index -> filters[index].id }
    ) { index ->
        val filter = filters[index]
        // Every chip is wrapped with impression tracking for its own filter, whatever its subtype.
        val modifier = Modifier.trackImpressions(
            trackable = FilterTrackable(filter)
        )

        // Each branch passes the same filter object back to the parent callbacks, so the parent
        // learns which chip was tapped or removed without any index lookup.
        when (filter) {
            is PriceFilterChip -> {
                contentFilter(
                    modifier = modifier,
                    contentFilter = filter,
                    onContentFilterRemove = {
                        onFilterRemove(filter)
                    },
                    onContentFilterClick = {
                        onFilterClick(filter)
                    }
                )
            }

            is CategoryFilterChip -> {
                // This branch is the only one that needs state beyond the filter itself: the
                // current content type and the nearby flag both feed priceFilter's visibility
                // rule.
                val contentType = viewState.searchParams.type
                priceFilter(
                    modifier = modifier,
                    priceFilter = filter,
                    contentFilterType = contentType,
                    isEnabled = viewState.isNearbyEnabled,
                    onPriceFilterClick = {
                        onFilterClick(filter)
                    },
                    onPriceFilterRemove = {
                        onFilterRemove(filter)
                    }
                )
            }

            is RetailerFilter -> {
                retailerFilter(
                    modifier = modifier,
                    retailerFilter = filter,
                    onRetailerFilterClick = {
                        onFilterClick(filter)
                    },
                    onRetailerFilterRemove = {
                        onFilterRemove(filter)
                    }
                )
            }

            is NearbyFilterChip -> {
                sortFilter(
                    modifier = modifier,
                    sortFilter = filter,
                    onSortFilterClick = {
                        onFilterClick(filter)
                    },
                    onSortFilterRemove = {
                        onFilterRemove(filter)
                    }
                )
            }
        }
    }
}

@Composable
fun priceFilter(
    modifier: Modifier = Modifier,
    priceFilter: CategoryFilterChip,
    contentFilterType: ContentFilter,
    isEnabled: Boolean,
    onPriceFilterClick: () -> Unit,
    onPriceFilterRemove: () -> Unit
) {
    val selected = priceFilter.hasRange

    // If any of the four price fields is null, the chip is not shown. This check also lets the
    // smart cast make minPrice and maxPrice non-null further down.
    if (priceFilter.currency == null ||
        priceFilter.unit == null ||
        priceFilter.minPrice == null ||
        priceFilter.maxPrice == null
    ) return

    // When isEnabled is false, the chip appears only if the content type is ALL and a range is
    // already set. For example, disabled with ALL and a range shows the chip, but disabled with
    // ONLY_PRODUCTS hides it even when a range is set.
    if (!isEnabled && (contentFilterType != ContentFilter.ALL || !priceFilter.hasRange)) return

    // A set range is shown as formatted euro amounts, and otherwise the generic price label is
    // used. hasRange also drives the selected look, so only a chip that shows a range offers
    // removal.
    val label = if (priceFilter.hasRange) {
        formatPriceRange(
            min = priceFilter.minPrice.toDouble(),
            max = priceFilter.maxPrice.toDouble()
        )
    } else {
        stringResource(StringRes.priceFilterDefault)
    }

    unifiedSearchChip(
        modifier = modifier,
        selected = selected,
        chipText = label,
        onFilterClick = onPriceFilterClick,
        onFilterRemove = onPriceFilterRemove
    )
}
