/*
 * Renders a search results screen: a read-only search field, then a spinner, an error view, an
 * empty view, or a lazy grid of results under a sticky filter-chip bar. unifiedSearchScreen
 * collects the view model's uiState and passes it down through unifiedSearchSimple,
 * searchContentOrEmptyResult, searchContents and populateSearchContents. Each user action goes
 * back to viewModel.onViewEvent as a SearchViewEvent. A modal bottom sheet for sort, content,
 * price or retailer filters is shown while uiState.filters.openFilterType is not NONE, so the view
 * model's state, not a local flag, decides when it opens and closes.
 */
package recommendation

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.integerResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.brochure.StoreFinderParams
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import components.ComposeComponentsCircularProgressIndicator
import components.ComposeComponentsDivider
import components.ComposeComponentsSearchField
import filter.ContentFilterType
import catalog.SortType
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import search.viewmodel.SearchViewModel
import searchmodel.FilterChipStateMapper
import searchmodel.FilterType
import searchmodel.SearchUiState
import searchmodel.SearchViewEvent
import strings.R as StringR
import theme.AppTheme
import theme.R as ThemeR
import theme.searchFieldIconRes

/**
 * Wires the view model's state to the sheet and the list. In the preview/inspection mode
 * navigationController is null, so title clicks in gridRowContent do nothing there because they
 * use a safe call.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun unifiedSearchScreen(
    modifier: Modifier = Modifier,
    viewModel: SearchViewModel = koinViewModel(),
    onBackButtonClick: () -> Unit,
    onSearchFieldFocusChange: (String) -> Unit,
    navigationController: NavigationController? = if (LocalInspectionMode.current) {
        // Previews get no Koin lookup for the navigation controller.
        null
    } else {
        koinInject<NavigationController>()
    },
) {
    // SearchUiState.initial() is shown until the view model's flow delivers its first value.
    val uiState by viewModel.uiState.collectAsState(SearchUiState.initial())
    // With partial expansion skipped, show() moves the sheet straight to fully expanded.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val showBottomSheet =
        uiState.filters.openFilterType != FilterType.NONE
    val showBottomSheetRich = rememberUpdatedState(showBottomSheet)
    val scope = rememberCoroutineScope()
    // Keyed on openFilterType, so the effect restarts on every change and animates the sheet to
    // match: NONE hides it, any other type shows it.
    LaunchedEffect(uiState.filters.openFilterType) {
        if (uiState.filters.openFilterType == FilterType.NONE) {
            sheetState.hide()
        } else {
            sheetState.show()
        }
    }
    // The intro to the new search, shown on the first searches only (the handler decides).
    LaunchedEffect(Unit) { viewModel.onViewEvent(SearchViewEvent.IntroBottomSheetTriggered) }
    // The main content gets the whole state plus a callback that forwards every event unchanged to
    // the view model.
    unifiedSearchSimple(
        modifier = modifier.testTag("ContentRoot"),
        searchState = uiState,
        navigationController = navigationController,
        onBackButtonClick = onBackButtonClick,
        onSearchClick = {
            onSearchClick(
                viewModel = viewModel,
                onSearchFieldFocusChange = onSearchFieldFocusChange,
                uiState = uiState,
            )
        },
        onEvent = { viewEvent -> viewModel.onViewEvent(viewEvent) },
    )
    // The sheet exists in composition only while some filter type is open.
    if (showBottomSheetRich.value) {
        // Dismissing by swipe or scrim tap sends the same FilterChipInComposeClicked(null) event
        // that the branches below send when the already selected value is picked again.
        ModalBottomSheet(
            onDismissRequest = {
                clearFilters(viewModel)
            },
            sheetState = sheetState,
            containerColor = AppTheme.colors.background,
        ) {
            // Navigation-bar padding keeps the sheet content above the system navigation bar.
            Box(
                modifier = Modifier.navigationBarsPadding(),
                contentAlignment = Alignment.TopStart,
            ) {
                when (uiState.filters.openFilterType) {
                    FilterType.SORT -> {
                        // If no sort is selected yet, the sheet marks NEARBY as selected.
                        val selectedSortType: SortType =
                            uiState.availableSortType.selected?.value ?: SortType.NEARBY
                        // Location counts as available exactly when the no-location hint box is
                        // not shown.
                        SortFilterSheet(
                            selectedSortType = selectedSortType,
                            isLocationAvailable = !uiState.showNoLocationHintBox,
                            onSortTypeSelected = { sortType ->
                                scope.launch {
                                    // hide() suspends for its animation, so it runs in a
                                    // coroutine; the events below are sent at once, without
                                    // waiting for the sheet to finish closing.
                                    sheetState.hide()
                                }
                                if (sortType == uiState.sortFilterContent.value) {
                                    viewModel.onViewEvent(SearchViewEvent.FilterChipInComposeClicked(null))
                                } else {
                                    // FilterSelected goes first and then the search. For example,
                                    // with content ALL and a new sort X, the search is
                                    // SearchWithFilters(ALL, retailerList, X, priceFilter,
                                    // isQuerySearch, query.title).
                                    viewModel.onViewEvent(
                                        SearchViewEvent.FilterSelected(
                                            FilterChipStateMapper.FilterChip.Sort(sortType),
                                        ),
                                    )
                                    viewModel.onViewEvent(
                                        SearchViewEvent.SearchWithFilters(
                                            uiState.contentFilter.value,
                                            uiState.retailerList,
                                            sortType,
                                            uiState.priceFilter,
                                            uiState.isQuerySearch,
                                            uiState.query.title,
                                        ),
                                    )
                                }
                            },
                        )
                    }

                    FilterType.CONTENT -> {
                        // Works like the sort branch, but the new content filter replaces
                        // uiState.contentFilter.value in the search, and sort comes from
                        // sortFilterContent.
                        ContentFilterSheet(
                            selectedContentFilter = uiState.contentFilter.value,
                            onContentFilterSelected = { contentFilter: ContentFilterType ->
                                scope.launch {
                                    sheetState.hide()
                                }
                                if (contentFilter == uiState.contentFilter.value) {
                                    viewModel.onViewEvent(SearchViewEvent.FilterChipInComposeClicked(null))
                                } else {
                                    viewModel.onViewEvent(
                                        SearchViewEvent.FilterSelected(
                                            FilterChipStateMapper.FilterChip.Content(contentFilter),
                                        ),
                                    )
                                    viewModel.onViewEvent(
                                        SearchViewEvent.SearchWithFilters(
                                            contentFilter,
                                            uiState.retailerList,
                                            uiState.sortFilterContent.value,
                                            uiState.priceFilter,
                                            uiState.isQuerySearch,
                                            uiState.query.title,
                                        ),
                                    )
                                }
                            },
                        )
                    }

                    FilterType.PRICE -> {
                        // The current price chip is passed to the sheet as the selection and is
                        // also the value a pick is compared with.
                        val selectedPriceFilter = (uiState.priceFilter)
                        RetailerFilterSheetPrice(
                            selectedPriceFilter = selectedPriceFilter,
                            contentFilterType = uiState.contentFilter.value,
                            onPriceFilterSelected = { priceFilter ->
                                scope.launch {
                                    sheetState.hide()
                                }
                                if (priceFilter == uiState.priceFilter) {
                                    viewModel.onViewEvent(
                                        SearchViewEvent.FilterChipInComposeClicked(
                                            null,
                                        ),
                                    )
                                } else {
                                    // The picked price value goes to FilterSelected as is, while
                                    // sort and content picks are first wrapped in a FilterChip.
                                    viewModel.onViewEvent(
                                        SearchViewEvent.FilterSelected(
                                            priceFilter,
                                        ),
                                    )
                                    // In this branch the text sent with the search is
                                    // uiState.searchText.
                                    viewModel.onViewEvent(
                                        SearchViewEvent.SearchWithFilters(
                                            uiState.contentFilter.value,
                                            uiState.retailerList,
                                            uiState.sortFilterContent.value,
                                            priceFilter,
                                            uiState.isQuerySearch,
                                            uiState.searchText,
                                        ),
                                    )
                                }
                            },
                        )
                    }

                    FilterType.NONE -> {}

                    // The retailer branch sends no FilterSelected and launches no sheet hide. A
                    // changed selection sends a single SearchWithFilters that carries the new
                    // Retailer chip.
                    FilterType.RETAILER -> {
                        val selectedRetailers = uiState.retailerList.retailers
                        RetailerFilterSheet(
                            selectedRetailers = selectedRetailers,
                            onRetailerSelected = { retailers ->
                                if (uiState.retailerList.retailers == retailers) {
                                    viewModel.onViewEvent(
                                        SearchViewEvent.FilterChipInComposeClicked(
                                            null,
                                        ),
                                    )
                                } else {
                                    viewModel.onViewEvent(
                                        SearchViewEvent.SearchWithFilters(
                                            uiState.contentFilter.value,
                                            FilterChipStateMapper.FilterChip.Retailer(retailers),
                                            uiState.sortFilterContent.value,
                                            uiState.priceFilter,
                                            uiState.isQuerySearch,
                                            uiState.query.title,
                                        ),
                                    )
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Sends HeaderNavigationTriggered first and then passes the current search text to the screen's
 * focus callback.
 */
private fun onSearchClick(
    viewModel: SearchViewModel,
    onSearchFieldFocusChange: (String) -> Unit,
    uiState: SearchUiState,
) {
    viewModel.onViewEvent(SearchViewEvent.HeaderNavigationTriggered)
    // The uiState captured here belongs to the composition that built the click lambda, which is
    // rebuilt on each recomposition, so the text is current.
    onSearchFieldFocusChange(uiState.searchText)
}

/**
 * Sends the null chip-click event, which is also what picking an already selected filter value
 * sends.
 */
private fun clearFilters(viewModel: SearchViewModel) {
    viewModel.onViewEvent(SearchViewEvent.FilterChipInComposeClicked(null))
}

/**
 * Lays out the search field above the result area. While pagination is loading, the whole result
 * area is replaced by a spinner.
 */
@Composable
private fun unifiedSearchSimple(
    modifier: Modifier = Modifier,
    searchState: SearchUiState,
    navigationController: NavigationController?,
    onBackButtonClick: () -> Unit,
    onSearchClick: () -> Unit,
    onEvent: (SearchViewEvent) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The field is not editable and acts as a button. Its click runs onSearchClick, and its
        // back arrow runs onBackButtonClick.
        ComposeComponentsSearchField(
            modifier = Modifier.testTag("SearchField").padding(top = 4.dp),
            searchText = searchState.searchText,
            hint = stringResource(StringR.string.search_hint),
            isEditable = false,
            onBackClick = onBackButtonClick,
            onClick = onSearchClick,
            iconRes = searchFieldIconRes,
        )
        if (searchState.isPaginationLoading) {
            loadingContents()
        } else {
            searchContentOrEmptyResult(
                searchState = searchState,
                onEvent = onEvent,
                navigationController = navigationController,
            )
        }
    }
}

@Composable
private fun loadingContents() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        ComposeComponentsCircularProgressIndicator(modifier = Modifier.testTag("ProgressIndicator"))
    }
}

@Composable
private fun searchContentOrEmptyResult(
    searchState: SearchUiState,
    onEvent: (SearchViewEvent) -> Unit,
    navigationController: NavigationController?,
) {
    if (searchState.errorEvent != null && searchState.errorEvent !is SearchUiState.Error.NoResults) {
        ComposeComponentsSearchError(
            searchState = searchState,
            onEvent = onEvent,
        )
    } else {
        // hasNoResult takes priority over the list. The filter-specific notice appears only when
        // hasNoResult is false but there are no items and the error is NoResults.
        if (searchState.hasNoResult) {
            ComposeComponentsEmptyResult()
        } else {
            searchContents(
                searchState = searchState,
                navigationController = navigationController,
                onEvent = onEvent,
            )
        }
    }
}

@Composable
private fun searchContents(
    searchState: SearchUiState,
    navigationController: NavigationController?,
    onEvent: (SearchViewEvent) -> Unit,
) {
    // The number of columns per row comes from a resource, so it can differ between device
    // configurations.
    val gridCount = integerResource(ThemeR.integer.grid_number)
    LazyColumn(
        modifier = Modifier.testTag("SearchContent"),
    ) {
        populateSearchContents(searchState, gridCount, onEvent, navigationController)
    }
}

/**
 * Adds the list items in order: a header title that scrolls away, a sticky filter bar, one item
 * per grid row, and, only when nothing matched the filters, a notice with a reset action.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun LazyListScope.populateSearchContents(
    searchState: SearchUiState,
    gridCount: Int,
    onEvent: (SearchViewEvent) -> Unit,
    navigationController: NavigationController?,
) {
    // header
    item {
        ComposeComponentsHeaderTitle(
            modifier = Modifier.testTag("HeaderTitle")
                .padding(horizontal = 16.dp, vertical = 8.dp),
            title = searchState.headerTitle,
        )
    }

    // The sticky bar gets the screen background so that rows scrolling beneath it do not show
    // through.
    stickyHeader {
        Column(
            modifier = Modifier.fillMaxWidth().background(AppTheme.colors.background),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Tapping a chip sends that chip, which opens its sheet. Clearing a chip resets just
            // that filter: content to ALL, retailer and price to their empty chips, and sort to
            // NEARBY. For example, clearing Price with content C and sort S searches with C, the
            // current retailers, S and an empty price.
            FilterChipsList(
                filtersViewState = searchState,
                onFilterClick = {
                    onEvent(SearchViewEvent.FilterChipInComposeClicked(it))
                },
                onClearFiltersClick = { filter ->
                    // resets only the cleared filter and searches again with the others kept
                    val title = searchState.query.title
                    val isQuerySearch = searchState.isQuerySearch
                    val event = when (filter) {
                        is FilterChipStateMapper.FilterChip.Content -> SearchViewEvent.SearchWithFilters(
                            ContentFilterType.ALL,
                            searchState.retailerList,
                            searchState.sortFilterContent.value,
                            searchState.priceFilter,
                            isQuerySearch,
                            title,
                        )

                        is FilterChipStateMapper.FilterChip.Retailer -> SearchViewEvent.SearchWithFilters(
                            searchState.contentFilter.value,
                            FilterChipStateMapper.FilterChip.Retailer.empty(),
                            searchState.sortFilterContent.value,
                            searchState.priceFilter,
                            isQuerySearch,
                            title,
                        )

                        is FilterChipStateMapper.FilterChip.Price -> SearchViewEvent.SearchWithFilters(
                            searchState.contentFilter.value,
                            searchState.retailerList,
                            searchState.sortFilterContent.value,
                            FilterChipStateMapper.FilterChip.Price.empty(),
                            isQuerySearch,
                            title,
                        )

                        is FilterChipStateMapper.FilterChip.Sort -> SearchViewEvent.SearchWithFilters(
                            searchState.contentFilter.value,
                            searchState.retailerList,
                            SortType.NEARBY,
                            searchState.priceFilter,
                            isQuerySearch,
                            title,
                        )
                    }
                    onEvent(event)
                },
            )

            // The results header is shown only when there is at least one result item.
            if (searchState.allFilterItems.isNotEmpty()) {
                SearchResultsHeader(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .padding(bottom = 8.dp),
                    onEvent = onEvent,
                )
            }
        }
    }

    // search result list
    val chunks = searchState.allFilterItems.chunked(gridCount)
    // Each chunk of gridCount items becomes one lazy item. For example, 7 items with gridCount 3
    // give rows of 3, 3 and 1. The index is not used.
    itemsIndexed(chunks) { _, rowItems ->
        gridRowContent(
            items = rowItems,
            gridCount = gridCount,
            onEvent = onEvent,
            navigationController = navigationController,
        )
    }

    // check empty result and show select content filters again
    if (searchState.allFilterItems.isEmpty() && searchState.errorEvent is SearchUiState.Error.NoResults) {
        // Clicking the reset action searches searchState.searchText again as a query search.
        // Content and sort are set to NOT_VISIBLE, and retailer and price to their empty chips.
        item {
            // A divider separates the filter bar from the notice.
            ComposeComponentsDivider(modifier = Modifier.fillMaxWidth())
            ComposeComponentsEmptyResultWithFilters(
                modifier = Modifier
                    .testTag("EmptyResultBecauseOfFilters")
                    .fillMaxWidth()
                    .padding(top = 82.dp),
                onEmptyFiltersClick = {
                    onEvent(
                        SearchViewEvent.SearchWithFilters(
                            ContentFilterType.NOT_VISIBLE,
                            FilterChipStateMapper.FilterChip.Retailer.empty(),
                            SortType.NOT_VISIBLE,
                            FilterChipStateMapper.FilterChip.Price.empty(),
                            true,
                            searchState.searchText,
                        ),
                    )
                },
            )
        }
    }
}

/**
 * Lays out one row of equal-width cells with the grid lines drawn behind them. Clicking a title
 * opens the store finder for that brochure.
 */
@Composable
private fun gridRowContent(
    items: List<search.viewmodel.ContentItemState>,
    gridCount: Int,
    onEvent: (SearchViewEvent) -> Unit,
    navigationController: NavigationController?,
) {
    // The colour is read while composing and captured by the draw lambda, which runs later in the
    // draw phase.
    val outlineColor = AppTheme.colors.outlinePrimary
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // The outline and column dividers depend only on gridCount, so a short row still
                // shows every column line.
                drawGridBehind(outlineColor, gridCount)
            },
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        items.forEach { item ->
            val distance: Int = item.store.distance
            // Each cell takes weight 1 and 16dp padding. Its distance comes from the item's store,
            // and clicks go straight to onEvent.
            GridRowItem(
                item = item,
                modifier = Modifier
                    .weight(1f)
                    .padding(16.dp),
                distance = distance,
                onClick = onEvent,
                onTitleClick = { brochureId ->
                    navigationController?.navigate(
                        StoreFinderParams(brochureId = brochureId),
                        StoreFinderParams::class.java,
                        null,
                        null,
                        NavigationAnimation.DEFAULT,
                    )
                },
            )
        }
        // When the row has fewer items than gridCount, one weighted Spacer takes the remaining
        // room. A full row adds none.
        if (items.size < gridCount) {
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * Draws a 1dp rectangle around the whole row, then gridNumber − 1 vertical dividers at equal
 * fractions of the width. A gridNumber of 1 or less draws only the rectangle.
 */
private fun DrawScope.drawGridBehind(
    outlinePrimary: Color,
    gridNumber: Int,
) {
    // The 1dp width is converted to pixels with the current density, so the line looks equally
    // thick on every screen.
    val stroke = 1.dp.toPx()
    // The four edges are drawn clockwise from the top-left corner: top, right, bottom, left.
    drawLine(
        outlinePrimary,
        start = Offset(0f, 0f),
        end = Offset(size.width, 0f),
        strokeWidth = stroke,
    )
    drawLine(
        outlinePrimary,
        start = Offset(size.width, 0f),
        end = Offset(size.width, size.height),
        strokeWidth = stroke,
    )
    drawLine(
        outlinePrimary,
        start = Offset(size.width, size.height),
        end = Offset(0f, size.height),
        strokeWidth = stroke,
    )
    drawLine(
        outlinePrimary,
        start = Offset(0f, size.height),
        end = Offset(0f, 0f),
        strokeWidth = stroke,
    )
    for (i in 1 until gridNumber) {
        // Float times Int gives a Float, so the division is not an integer division. For example,
        // width 900px with gridNumber 3 puts dividers at x = 300 and x = 600.
        val startX = size.width * i / gridNumber
        drawLine(
            outlinePrimary,
            start = Offset(startX, 0f),
            end = Offset(startX, size.height),
            strokeWidth = stroke,
        )
    }
}
