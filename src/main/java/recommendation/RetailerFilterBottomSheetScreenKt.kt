/*
 * Renders a retailer filter sheet in Jetpack Compose: a title row with a clear action, a search
 * field, a scrollable list of retailers or a no-results message, and an apply button.
 * RetailerFilterBottomSheetScreen loads the passed retailers into RetailerFilterViewModel,
 * observes its retailers and visibility flows, and wires each user action to a view model call.
 * RetailerFilterScreenSimple owns only the search text. Selection state comes in through each
 * Retailer's isFavorite flag and the isMyFavoritesItem predicate. The retailer list and the empty
 * state attach the same nested-scroll connection, so either one scrolls together with a View-based
 * host.
 */
package recommendation

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import catalog.Retailer

import designsystem.AppDrawables
import theme.AppTheme

import org.koin.androidx.compose.koinViewModel

import strings.StringRes

import retailerfilter.RetailerFilterViewModel

import ui.components.ComposeDivider
import ui.components.ComposeImage
import ui.components.PrimaryButtonElevated
import ui.components.SearchFieldContent

/**
 * Stateless list that passes the click callbacks and the favorites predicate straight through to
 * each row.
 */
@Composable
fun RetailerFilterList(modifier: Modifier = Modifier, filteredList: List<Retailer>, nestedScrollConnection: NestedScrollConnection, onRetailerItemClick: (Retailer) -> Unit, onMyFavoritesItemClick: (Retailer) -> Unit, isMyFavoritesItem: (Retailer) -> Boolean) {
    LazyColumn(
        modifier = modifier
            .fillMaxHeight()
            .nestedScroll(nestedScrollConnection)
    ) {
        // With key = null each row is identified by its position, so when the search narrows the
        // list, rows are reused by index rather than by retailer.
        items(filteredList.size, key = null, contentType = { null }) { index ->
            RetailerFilterItem(
                retailer = filteredList[index],
                onRetailerClick = onRetailerItemClick,
                onFavoriteClick = onMyFavoritesItemClick,
                isFavorite = isMyFavoritesItem,
            )
        }
    }
}

/**
 * Holds no state apart from the search query. The full retailerFilterList is filtered locally for
 * display, every callback is optional and does nothing when null, and isMyFavoritesItem picks
 * which row behaves as the special favorites entry.
 */
@Composable
fun RetailerFilterScreenSimple(modifier: Modifier = Modifier, retailerFilterList: List<Retailer>, onFavoritesRemoved: ((List<Retailer>) -> Unit)? = null, onClearClick: (() -> Unit)? = null, onRetailerClick: ((Retailer) -> Unit)? = null, onFavoriteClick: ((Retailer) -> Unit)? = null, isMyFavoritesItem: (Retailer) -> Boolean) {
    // rememberSaveable keeps the query across configuration changes and process recreation; an
    // empty query matches every retailer, since contains("") is true.
    var searchText by rememberSaveable { mutableStateOf("") }
    // Recomputed on each recomposition as a case-insensitive substring match on the name, e.g. the
    // query "mar" keeps both "Supermarket" and "MARKET".
    val filteredRetailerList = retailerFilterList.filter { retailer -> retailer.name.contains(searchText, ignoreCase = true) }
    val interactionSource = remember { MutableInteractionSource() }
    // Bridges Compose nested scrolling to the Android View system, so the lists can drive a
    // View-based parent such as a bottom sheet; the retailer list and the empty state share this
    // connection.
    val nestedScrollInteropConnection = rememberNestedScrollInteropConnection()
    Column(
        modifier = modifier
            .background(AppTheme.colors.surface)
            .fillMaxWidth()
    ) {
        Row {
            Text(
                text = stringResource(StringRes.retailer_filter_title),
                modifier = Modifier.padding(horizontal = 16.dp).weight(1f),
                textAlign = TextAlign.Start,
                style = AppTheme.typography.headline.copy(color = AppTheme.colors.textPrimary)
            )
            // The clear action is only highlighted while at least one retailer is selected
            val clearTextStyle = if (retailerFilterList.any { retailer -> retailer.isFavorite }) AppTheme.typography.bodyBold.copy(color = AppTheme.colors.textLink)
            else AppTheme.typography.bodyBold.copy(color = AppTheme.colors.textDisabled)
            // The clickable has no indication, so tapping shows no ripple, and the tap still fires
            // when the text is drawn in the disabled colour.
            Text(
                text = stringResource(StringRes.retailer_filter_clear),
                modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) { onClearClick?.invoke() }.padding(horizontal = 16.dp),
                textAlign = TextAlign.Start,
                style = clearTextStyle
            )
        }
        Spacer(modifier = Modifier.height(24.dp))
        SearchFieldContent(
            value = searchText,
            hint = stringResource(StringRes.retailer_filter_search_hint),
            onValueChange = { searchText = it },
            icon = AppDrawables.ic_search
        )
        // When the query matches nothing, the empty state takes the same weighted slot, so the
        // divider and button stay pinned below it.
        if (filteredRetailerList.isNotEmpty()) {
            RetailerFilterList(
                modifier = Modifier.weight(1f),
                filteredList = filteredRetailerList,
                nestedScrollConnection = nestedScrollInteropConnection,
                onRetailerItemClick = { onRetailerClick?.invoke(it) },
                onMyFavoritesItemClick = { onFavoriteClick?.invoke(it) },
                isMyFavoritesItem = isMyFavoritesItem
            )
        } else {
            Column(modifier = Modifier.weight(1f)) {
                NoMatchingRetailersItem(nestedScrollInteropConnection)
            }
        }
        Spacer(modifier = Modifier.height(12.dp))
        ComposeDivider()
        Spacer(modifier = Modifier.height(20.dp))
        // Apply reports the full retailerFilterList, not the search-filtered one, minus every
        // retailer the isMyFavoritesItem predicate matches; e.g. with retailers A, B and F where
        // only F matches, the callback gets [A, B].
        PrimaryButtonElevated(
            modifier = Modifier.padding(horizontal = 16.dp).align(Alignment.CenterHorizontally),
            onClick = {
                onFavoritesRemoved?.let { onFavoritesRemoved -> onFavoritesRemoved(retailerFilterList.filter { retailer -> !isMyFavoritesItem(retailer) }) }
            },
            text = stringResource(StringRes.retailer_filter_apply)
        )
        Spacer(modifier = Modifier.height(24.dp))
    }
}

/**
 * A row plays one of two roles chosen by isFavorite: the favorites entry, with a heart icon, a
 * localized label and the favorite-click route, or a plain retailer, with its name and the
 * retailer-click route. Selection styling is separate and depends only on retailer.isFavorite.
 */
@Composable
private fun RetailerFilterItem(modifier: Modifier = Modifier, retailer: Retailer, onRetailerClick: (Retailer) -> Unit, onFavoriteClick: (Retailer) -> Unit, isFavorite: (Retailer) -> Boolean) {
    Row(
        modifier = modifier
            .clickable {
                // The same predicate that picks the label also picks the callback, so the
                // favorites entry never reaches onRetailerClick.
                if (isFavorite(retailer)) {
                    onFavoriteClick(retailer)
                } else {
                    onRetailerClick(retailer)
                }
            }
            .padding(vertical = 16.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (isFavorite(retailer)) {
            // Filled, brand-tinted heart when the entry itself is flagged favorite; outline in the
            // primary text colour otherwise.
            val imagePainter = if (retailer.isFavorite) painterResource(AppDrawables.ic_heart_filled)
            else painterResource(AppDrawables.ic_heart_outline)
            val colorFilter = if (retailer.isFavorite) ColorFilter.tint(AppTheme.colors.brandPrimary)
            else ColorFilter.tint(AppTheme.colors.textPrimary)
            Image(
                painter = imagePainter,
                contentDescription = "Heart icon",
                modifier = Modifier.padding(end = 8.dp),
                contentScale = ContentScale.Companion.None,
                colorFilter = colorFilter
            )
        }
        val text = if (isFavorite(retailer)) stringResource(StringRes.retailer_filter_my_favorites) else retailer.name
        // Bold brand colour marks a selected retailer, matching the check mark added at the end of
        // the row.
        val textStyle = if (retailer.isFavorite) AppTheme.typography.bodyBold.copy(color = AppTheme.colors.brandPrimary)
        else AppTheme.typography.body
        Text(
            text = text,
            textAlign = TextAlign.Center,
            style = textStyle,
            overflow = TextOverflow.Companion.Ellipsis,
            maxLines = 2
        )
        // The weighted spacer pushes the check mark to the row's end edge.
        Spacer(modifier = modifier.weight(1f))
        if (retailer.isFavorite) {
            ComposeImage(
                painter = painterResource(AppDrawables.ic_check),
                colorFilter = ColorFilter.tint(AppTheme.colors.brandPrimary)
            )
        }
    }
    // Emitted after the Row, so each item is a row followed by its own divider.
    ComposeDivider(modifier = modifier.padding(horizontal = 16.dp))
}

/**
 * Wrapped in a one-item LazyColumn rather than a plain Text so it takes the nested-scroll
 * connection the same way the retailer list does.
 */
@Composable
fun NoMatchingRetailersItem(nestedScrollConnection: NestedScrollConnection) {
    LazyColumn(
        modifier = Modifier
            .padding(top = 32.dp)
            .fillMaxHeight()
            .nestedScroll(nestedScrollConnection),
        horizontalAlignment = Alignment.Companion.CenterHorizontally
    ) {
        item {
            Text(
                text = stringResource(StringRes.retailer_filter_no_results),
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body
            )
        }
    }
}

/**
 * Composes the sheet only while the view model reports it visible; all selection state lives in
 * the view model and reaches the screen through its retailers flow.
 */
@Composable
fun RetailerFilterBottomSheetScreen(viewModel: RetailerFilterViewModel = koinViewModel(), retailerList: List<Retailer>, onFilterClick: (List<Retailer>) -> Unit) {
    // Keyed on Unit, so loading runs once when this enters composition; a later retailerList
    // argument is not reloaded until the composable leaves and re-enters composition.
    LaunchedEffect(Unit) { viewModel.loadRetailers(retailerList) }
    // Each emission recomposes the screen with the new list, which also reruns the local search
    // filtering.
    val retailers by viewModel.retailers.collectAsState()
    val isVisible by viewModel.isVisible.collectAsState()
    if (isVisible) {
        // The caller's onFilterClick receives the remaining retailers before applyFilters runs on
        // the view model. Clear calls dismiss, and the two row routes map to selectRetailer and
        // toggleRetailer.
        RetailerFilterScreenSimple(
            retailerFilterList = retailers,
            onFavoritesRemoved = { filteredRetailers ->
                onFilterClick(filteredRetailers)
                viewModel.applyFilters()
            },
            onClearClick = { viewModel.dismiss() },
            onRetailerClick = { retailer -> viewModel.selectRetailer(retailer) },
            onFavoriteClick = { retailer -> viewModel.toggleRetailer(retailer) },
            isMyFavoritesItem = { retailer -> viewModel.isRetailerSelected(retailer) }
        )
    }
}
