/*
 * Renders a location picker in which the user searches by zip code or by address and then picks a
 * result. LocationScreen collects the view model's state and hands plain values and lambdas to
 * LocationScreenStateless. LocationScreenStateless builds one LazyColumn: a header first, then a
 * row for each entry in locations. The current LocationMode (Zip or Address) decides back handling
 * and the header's content: top bar, search hint, icon, keyboard type, clear action and the
 * visible action items. Text edits go out through fetchAutocompletePredictions, and taps on
 * results go out through onLocationClick.
 */
package app.location.ui

import location.LocationIcons
import location.LocationMode
import location.LocationScreenState
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.taltatia.feature.location.BrochureTab
import location.LocationViewModel
import com.taltatia.util.ButtonTestUtils
import java.util.Locale
import strings.StringRes
import designsystem.AppDrawables
import theme.AppTheme
import ui.components.ComposeDivider
import ui.components.ComposeImage
import ui.components.ComposeTopAppBar
import ui.components.SearchFieldContent
import ui.components.SearchInputType

@Composable
fun LocationScreen(
    viewModel: LocationViewModel
) {
    // collectAsState turns the view model's state into Compose state. Reading .value below makes
    // this composable recompose on each new emission.
    val locationScreenState = viewModel.locationScreenState.collectAsState()

    // Back is intercepted only in Address mode. In Zip mode the handler is disabled and back falls
    // through to the default dispatcher behaviour.
    val isBackEnabled = when (locationScreenState.value.mode) {
        LocationMode.Zip -> false
        LocationMode.Address -> true
    }

    // In Address mode a system back press returns to Zip mode instead of leaving the screen, the
    // same as the search field's clear action.
    BackHandler(enabled = isBackEnabled) {
        viewModel.onSwitchToZipClicked()
    }

    // The stateless variant receives only values and lambdas, so it has no dependency on the view
    // model itself.
    LocationScreenStateless(
        fetchAutocompletePredictions = viewModel::fetchAutocompletePredictions,
        locationScreenState = locationScreenState.value,
        onNearbyClick = viewModel::onNearbyClicked,
        onSwitchToAddressClick = viewModel::onSwitchToAddressClicked,
        onSwitchToZipClick = viewModel::onSwitchToZipClicked,
        onLocationClick = {
            ButtonTestUtils.onButtonClicked("location")
            viewModel.onLocationClick(it)
        },
    )
}

/**
 * The list scrolls as one unit, with the header as its first item, so the search field scrolls
 * away together with the results.
 */
@Composable
fun LocationScreenStateless(
    modifier: Modifier = Modifier,
    fetchAutocompletePredictions: (String) -> Unit,
    locationScreenState: LocationScreenState,
    onNearbyClick: () -> Unit,
    onSwitchToAddressClick: () -> Unit,
    onSwitchToZipClick: () -> Unit,
    onLocationClick: (BrochureTab.Section.Entry) -> Unit
) {
    // Captured here so the tap-gesture lambda below can clear focus without reading a composition
    // local inside a coroutine.
    val focusManager = LocalFocusManager.current
    // pointerInput is keyed on Unit, so the tap detector starts once and is not restarted on
    // recomposition. Entries that are neither Place nor Resolved still get a list slot, but the
    // else branch draws nothing for them.
    LazyColumn(
        modifier = modifier
            .background(AppTheme.colors.background)
            .fillMaxWidth()
            // tapping outside the search field drops its focus
            .pointerInput(Unit, block = {
                detectTapGestures(onTap = {
                    focusManager.clearFocus()
                })
            }),
        content = {
            item {
                // The header is rebuilt from the same state object as the result rows, so mode and
                // search text stay consistent between the two.
                LocationScreenHeader(
                    locationScreenState = locationScreenState,
                    onSwitchToZipClick = onSwitchToZipClick,
                    onNearbyClick = onNearbyClick,
                    onSwitchToAddressClick = onSwitchToAddressClick,
                    fetchAutocompletePredictions = fetchAutocompletePredictions
                )
            }

            val locations = locationScreenState.locations

            items(locations) { location ->
                when (location) {
                    is BrochureTab.Section.Entry.Place -> LocationItemPlace(
                        item = location,
                        onClick = onLocationClick
                    )

                    is BrochureTab.Section.Entry.Resolved -> LocationItemResolved(
                        item = location,
                        onClick = onLocationClick
                    )

                    else -> Unit
                }
            }
        }
    )
}

/**
 * Switches between two layouts according to mode. The search field is always shown, and the Nearby
 * and Address action items are hidden once any search text exists.
 */
@Composable
fun LocationScreenHeader(
    modifier: Modifier = Modifier,
    fetchAutocompletePredictions: (String) -> Unit,
    locationScreenState: LocationScreenState,
    onSwitchToZipClick: () -> Unit,
    onNearbyClick: () -> Unit,
    onSwitchToAddressClick: () -> Unit
) {
    val focusManager = LocalFocusManager.current
    // Either controller may be absent, so the keyboard is only hidden through a safe call further
    // down.
    val keyboard = LocalSoftwareKeyboardController.current

    // The dispatcher is null when no back-press owner is provided, and then the top bar click only
    // clears focus.
    val onBackDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    val mode = locationScreenState.mode
    val isZipMode = mode == LocationMode.Zip

    Column {
        // The title bar and description show only in Zip mode, and they animate in and out when
        // the mode switches.
        AnimatedVisibility(isZipMode) {
            Column {
                val isLoading = locationScreenState.isLoading
                // While isLoading is true the click handler is null, so the top bar offers no back
                // action until loading ends.
                ComposeTopAppBar(
                    stringResource(StringRes.locationTitle),
                    onClick = if (!isLoading) {
                        {
                            focusManager.clearFocus()
                            // This goes through the dispatcher, so the BackHandler in
                            // LocationScreen sees the press. That handler is disabled in Zip mode,
                            // which is the only mode where this bar is visible, so default back
                            // handling runs.
                            onBackDispatcher?.onBackPressed()
                        }
                    } else {
                        null
                    }
                )

                Text(
                    text = stringResource(StringRes.locationDescription),
                    modifier = modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    style = AppTheme.typography.body.copy(AppTheme.colors.text)
                )
            }
        }

        // Stands in for the hidden title bar in Address mode so the search field keeps a top gap.
        AnimatedVisibility(!isZipMode) {
            Spacer(modifier = modifier.height(16.dp))
        }

        val searchText = locationScreenState.searchText

        // The hint, icon and inputType below all follow the same mode switch, so the field changes
        // together when the mode flips.
        val hint = stringResource(
            when (mode) {
                LocationMode.Zip -> StringRes.zipSearchHint
                LocationMode.Address -> StringRes.addressSearchHint
            }
        )

        SearchFieldContent(
            onClearClick = when (mode) {
                // Zip mode passes no clear action. Address mode's clear drops focus and switches
                // back to Zip.
                LocationMode.Zip -> {
                    null
                }

                LocationMode.Address -> {
                    {
                        focusManager.clearFocus()
                        onSwitchToZipClick()
                    }
                }
            },
            icon = when (mode) {
                LocationMode.Zip -> AppDrawables.zipModeIcon
                LocationMode.Address -> AppDrawables.addressModeIcon
            },
            searchText = searchText,
            inputType = when (mode) {
                // Zip entry uses a numeric input type, and address entry uses capitalized text.
                LocationMode.Zip -> SearchInputType.SearchNumber
                LocationMode.Address -> SearchInputType.SearchCapitalized
            },
            hint = hint,
            onKeyboardDefaultActionInvoked = {
                keyboard?.hide()
            },
            onSearchChanged = fetchAutocompletePredictions,
            focusTextField = true
        )

        // An empty search text is what brings back the action items below.
        val hasText = searchText.isNotEmpty()

        // Nearby is offered in both modes, but only while the search text is empty.
        AnimatedVisibility(!hasText) {
            Column {
                Spacer(modifier = modifier.height(16.dp))

                LocationActionItem(
                    iconPainter = painterResource(LocationIcons.nearby),
                    title = stringResource(StringRes.nearbyTitle),
                    subtitle = stringResource(StringRes.nearbySubtitle),
                    onItemClick = onNearbyClick
                )
            }
        }

        // The switch-to-address action is shown only in Zip mode with an empty search text, since
        // Address mode is already the target of this action.
        AnimatedVisibility(visible = isZipMode && !hasText) {
            LocationActionItem(
                iconPainter = painterResource(LocationIcons.address),
                title = stringResource(StringRes.addressTitle),
                subtitle = stringResource(StringRes.addressSubtitle),
                onItemClick = onSwitchToAddressClick
            )
        }
    }
}

/**
 * Draws one resolved entry. Its icon is optional, and a tap passes the whole entry to onClick.
 */
@Composable
private fun LocationItemResolved(
    modifier: Modifier = Modifier,
    item: BrochureTab.Section.Entry.Resolved,
    onClick: (BrochureTab.Section.Entry.Resolved) -> Unit
) {
    val icon = item.iconRes

    Row(
        modifier = modifier
            .clickable { onClick(item) }
            .padding(start = 16.dp, top = 16.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (icon != null) {
            ComposeImage(
                painter = painterResource(icon)
            )
        }

        // Without an icon the text column is indented 24dp so its left edge does not sit at the
        // row's start padding.
        Column(modifier = modifier.padding(start = if (icon != null) 0.dp else 24.dp)) {
            LocationItemTitle(title = item.name)
            LocationItemSubTitle(subtitle = item.subtitle)
        }

        // The weighted spacer takes whatever width the icon and text leave over.
        Spacer(modifier = modifier.weight(1f))
    }
}

@Composable
private fun LocationItemSubTitle(
    modifier: Modifier = Modifier,
    subtitle: String?
) {
    // A null subtitle draws nothing, so a row with no subtitle shows only its title.
    subtitle?.let {
        Text(
            text = it,
            modifier = modifier.padding(start = 16.dp),
            style = AppTheme.typography.body.copy(AppTheme.colors.text)
        )
    }
}

@Composable
private fun LocationItemTitle(
    modifier: Modifier = Modifier,
    title: String,
    boldStart: Int? = null,
    boldEnd: Int? = null,
    isBold: Boolean = false
) {
    // At most one bold span is built. It needs isBold and both bounds, and otherwise the list
    // stays empty and the title is plain. For example, title "Main Street" with boldStart 0 and
    // boldEnd 4 bolds "Main", because the end index is exclusive.
    val annotation = buildList {
        if (isBold && boldStart != null && boldEnd != null) {
            add(
                AnnotatedString.Range(
                    SpanStyle(fontWeight = FontWeight.Bold),
                    start = boldStart,
                    end = boldEnd
                )
            )
        }
    }

    Text(
        text = AnnotatedString(title, spanStyles = annotation),
        modifier = modifier.padding(start = 16.dp),
        style = AppTheme.typography.body
    )
}

/**
 * Draws a tappable action row: a tinted icon inside a 44dp circle, followed by a title and a
 * subtitle.
 */
@Composable
fun LocationActionItem(
    modifier: Modifier = Modifier,
    iconPainter: Painter,
    title: String,
    subtitle: String,
    onItemClick: () -> Unit
) {
    Row(
        modifier = modifier
            .clickable(onClick = onItemClick)
            .fillMaxWidth()
            .padding(start = 16.dp, top = 8.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // One tint is applied to every action icon, so the painter's own colours are replaced by
        // the theme's iconTint.
        val colorFilter = ColorFilter.tint(AppTheme.colors.iconTint)

        Box(
            modifier = modifier
                .size(44.dp)
                .background(
                    AppTheme.colors.iconBackground,
                    CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            ComposeImage(painter = iconPainter, colorFilter = colorFilter)
        }

        Column(modifier = modifier) {
            LocationActionItemTitle(title = title)
            LocationItemSubTitle(subtitle = subtitle)
        }
    }
}

@Composable
private fun LocationActionItemTitle(
    modifier: Modifier = Modifier,
    title: String
) {
    Text(
        text = title,
        modifier = modifier.padding(start = 16.dp),
        style = AppTheme.typography.title
    )
}

/**
 * Draws a section label with a divider after it in the same row.
 */
@Composable
fun LocationGroupItem(
    modifier: Modifier = Modifier,
    name: String
) {
    Row(
        modifier = modifier.padding(start = 16.dp, top = 16.dp, bottom = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        LocationGroupItemTitle(title = name)
        ComposeDivider(
            modifier = Modifier.padding(start = 16.dp)
        )
    }
}

@Composable
private fun LocationGroupItemTitle(
    title: String
) {
    // Locale.ROOT keeps the uppercase form the same whatever the device language, avoiding
    // locale-specific mappings such as the Turkish dotted i.
    Text(
        text = title.uppercase(Locale.ROOT),
        style = AppTheme.typography.caption.copy(AppTheme.colors.text)
    )
}

/**
 * Draws a place entry with a fixed place icon. Its title is bolded between the entry's boldStart
 * and boldEnd, and every place row carries the same test tag.
 */
@Composable
private fun LocationItemPlace(
    modifier: Modifier = Modifier,
    item: BrochureTab.Section.Entry.Place,
    onClick: (BrochureTab.Section.Entry.Place) -> Unit
) {
    Row(
        modifier = modifier
            .clickable { onClick(item) }
            .padding(start = 16.dp, top = 16.dp, bottom = 16.dp)
            .testTag("lazy_column_test_tag"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeImage(
            painter = painterResource(AppDrawables.placeIcon)
        )

        Column {
            // isBold is always true here, so the bold span appears whenever both bounds on the
            // entry are non-null.
            LocationItemTitle(
                title = item.name,
                boldStart = item.boldStart,
                boldEnd = item.boldEnd,
                isBold = true
            )

            // The subtitle is passed on only when present, so a place without one shows its title
            // alone.
            item.subtitle?.let {
                LocationItemSubTitle(subtitle = it)
            }
        }

        Spacer(modifier = modifier.weight(1f))
    }
}
