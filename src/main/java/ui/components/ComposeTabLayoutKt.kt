/*
 * Draws a horizontally scrollable row of text tabs with an underline indicator whose width matches
 * the selected title's text. ComposeTabLayout collects the selected index from a StateFlow and
 * keeps a remembered list of text widths, then hands both to ComposeTabLayoutStateless. The
 * stateless layout fills that list from each title's onTextLayout and builds
 * CustomScrollableTabRow out of CustomTab items. The row lays the tabs out side by side and turns
 * their positions into TabPosition entries. Those positions feed the indicator modifier, which
 * animates the start and end edges on separate springs. They also feed TabScroller, which centres
 * the newly selected tab.
 */
package ui.components

import androidx.compose.animation.animateColor
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import theme.AppTheme

@Composable
fun ComposeTabLayout(
    tabTitleList: List<String>,
    selectedTabIndexState: StateFlow<Int>,
    onClick: (Int) -> Unit,
) {
    // Each new value emitted by the flow recomposes this function with the new index.
    val selectedTabIndex by selectedTabIndexState.collectAsState()
    // Width of each tab title, updated once its text has been laid out.
    val tabWidthList = remember { MutableList(tabTitleList.size) { 0.dp } }
    // The remembered list is sized only at first composition, so this loop grows it when titles
    // are added. It never shrinks, so extra entries remain if titles are removed.
    while (tabWidthList.size < tabTitleList.size) tabWidthList.add(0.dp)

    // tabWidthList is a plain list, grown to match tabTitleList and kept across
    // recompositions. Writing to it does not trigger recomposition. The indicator picks up a new
    // width only when it is next laid out.
    ComposeTabLayoutStateless(
        tabTitleList = tabTitleList,
        selectedTabIndex = selectedTabIndex,
        tabWidthList = tabWidthList,
        onClick = onClick,
    )
}

@Composable
fun ComposeTabLayoutStateless(
    modifier: Modifier = Modifier,
    tabTitleList: List<String>,
    selectedTabIndex: Int,
    tabWidthList: MutableList<Dp>,
    onClick: ((Int) -> Unit)? = null,
) {
    // Density is captured here because onTextLayout runs outside composition and must convert
    // pixel widths to dp.
    val density = LocalDensity.current
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .height(36.dp),
        color = AppTheme.colors.tabBackground,
    ) {
        // The indicator lambda reads tabWidthList[selectedTabIndex], so selectedTabIndex must be a
        // valid index into both tabWidthList and the tab positions.
        CustomScrollableTabRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 8.dp),
            selectedTabIndex = selectedTabIndex,
            containerColor = AppTheme.colors.tabBackground,
            indicator = { tabPositions ->
                TabRowDefaults.SecondaryIndicator(
                    modifier = Modifier
                        .tabIndicatorOffsetWithTransition(
                            selectedTabIndex = selectedTabIndex,
                            tabPositions = tabPositions,
                            tabWidth = tabWidthList[selectedTabIndex],
                        )
                        .padding(
                            start = 2.dp,
                            end = 2.dp,
                        )
                        .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp)),
                    height = 3.dp,
                    color = AppTheme.colors.tabIndicator,
                )
            },
        ) {
            // Titles become tabs in list order, and the same index is passed to onClick and used
            // as the slot for the measured width.
            tabTitleList.forEachIndexed { index, tabTitle ->
                CustomTab(
                    selected = selectedTabIndex == index,
                    onClick = { onClick?.invoke(index) },
                    selectedColor = AppTheme.colors.tabSelected,
                    unselectedColor = AppTheme.colors.tabUnselected,
                ) {
                    // Setting the style colour to Unspecified lets Text fall back to
                    // LocalContentColor, which CustomTabTransition animates between the selected
                    // and unselected colours.
                    Text(
                        text = tabTitle,
                        onTextLayout = {
                            tabWidthList[index] = with(density) {
                                // The laid-out pixel width is converted to dp; for example, 90 px
                                // at density 3 is stored as 30 dp.
                                it.size.width.toDp()
                            }
                        },
                        style = AppTheme.typography.body.copy(color = Color.Unspecified),
                    )
                }
            }
        }
    }
}

/**
 * Lays out tabs at their own measured widths, places them left to right, and then composes the
 * indicator over the whole row using the resulting positions.
 */
@Composable
private fun CustomScrollableTabRow(
    modifier: Modifier = Modifier,
    selectedTabIndex: Int,
    containerColor: Color = MaterialTheme.colorScheme.primary,
    indicator: @Composable (tabPositions: List<TabPosition>) -> Unit,
    tabs: @Composable () -> Unit,
) {
    Surface(
        modifier,
        color = containerColor,
    ) {
        val scrollState = rememberScrollState()
        val coroutineScope = rememberCoroutineScope()
        // The scroller is keyed on the scroll state and scope, so it keeps its last-handled index
        // across recompositions and starts fresh only if either one changes.
        val scrollableTabData = remember(scrollState, coroutineScope) {
            TabScroller(scrollState, coroutineScope)
        }
        // horizontalScroll measures its content without a width limit, so the row can be wider
        // than the screen. wrapContentSize(CenterStart) pins a narrower row to the start.
        SubcomposeLayout(
            Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.CenterStart)
                .horizontalScroll(scrollState)
                .selectableGroup()
                .clipToBounds()
        ) { constraints ->
            val tabMeasurables = subcompose(TabSlot.Tabs, tabs)
            // Every tab gets the same constraints, so each one takes its own natural width rather
            // than an equal share.
            val tabPlaceables = tabMeasurables.map { measurable ->
                measurable.measure(constraints)
            }
            // Row width is the sum of the tab widths and row height is the tallest tab; tabs of
            // 60, 80 and 50 px give a 190 px wide row.
            var layoutWidth = 0
            var layoutHeight = 0
            tabPlaceables.forEach { placeable ->
                layoutWidth += placeable.width
                layoutHeight = maxOf(layoutHeight, placeable.height)
            }
            layout(layoutWidth, layoutHeight) {
                // left accumulates as tabs are placed, so the widths 60, 80 and 50 produce
                // positions starting at 0, 60 and 140 px.
                var left = 0
                val tabPositions = mutableListOf<TabPosition>()
                tabPlaceables.forEach { placeable ->
                    placeable.placeRelative(left, 0)
                    tabPositions.add(
                        TabPosition(
                            left.toDp(),
                            placeable.width.toDp(),
                        )
                    )
                    left += placeable.width
                }

                // The indicator is subcomposed inside the placement block because tabPositions
                // only exist after the tabs are placed. It is measured to cover the full row, so
                // its own offset and width modifiers position the bar.
                subcompose(TabSlot.Indicator) { indicator(tabPositions) }
                    .forEach { measurable ->
                        measurable.measure(Constraints.fixed(layoutWidth, layoutHeight)).placeRelative(0, 0)
                    }

                // This runs on every layout pass, and TabScroller returns early unless the
                // selected index has changed.
                scrollableTabData.scrollToTab(
                    this@SubcomposeLayout,
                    tabPositions, selectedTabIndex
                )
            }
        }
    }
}

@Composable
private fun CustomTab(
    selected: Boolean,
    onClick: () -> Unit,
    selectedColor: Color,
    unselectedColor: Color,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Wrapping the tab content lets the animated colour reach the text through LocalContentColor.
    CustomTabTransition(selectedColor, unselectedColor, selected) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 8.dp,
                    end = 8.dp,
                    bottom = 4.dp,
                )
                .selectable(
                    selected = selected,
                    onClick = onClick,
                    enabled = true,
                    role = Role.Tab,
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
            content = content,
        )
    }
}

@Composable
private fun CustomTabTransition(
    selectedColor: Color,
    unselectedColor: Color,
    selected: Boolean,
    content: @Composable () -> Unit,
) {
    // The Boolean transition's initial and target states are what TabColorAnimationSpec inspects
    // to choose a timing.
    val transition = updateTransition(selected, "tabTransition")
    val color by transition.animateColor(
        transitionSpec = {
            TabColorAnimationSpec.animationSpec(this)
        },
        label = "tabColorTransition",
    ) {
        if (it) {
            selectedColor
        } else {
            unselectedColor
        }
    }

    // Alpha is forced to 1, so a translucent theme colour is drawn fully opaque and only its hue
    // animates.
    CompositionLocalProvider(
        LocalContentColor provides color.copy(alpha = 1f),
        content = content,
    )
}

// Start offset that centres an indicator of [tabWidth] within [tabPosition].
private fun indicatorStartOffset(tabPosition: TabPosition, tabWidth: Dp): Dp =
    (tabPosition.left + tabPosition.right - tabWidth) / 2

/**
 * This 250 ms eased tween drives only the row's scroll animation, not the indicator.
 */
private fun tabScrollAnimationSpec(): AnimationSpec<Float> = tween(
    durationMillis = 250,
    easing = FastOutSlowInEasing,
)

/**
 * Animates the indicator's start and end edges on separate springs and derives the width from
 * their difference, so the bar stretches toward the new tab and then contracts. Both edge targets
 * use the single tabWidth passed in.
 */
private fun Modifier.tabIndicatorOffsetWithTransition(
    selectedTabIndex: Int,
    tabPositions: List<TabPosition>,
    tabWidth: Dp,
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "customTabIndicatorOffsetWithTransition"
        // The inspector shows the position of the currently selected tab.
        value = tabPositions[selectedTabIndex]
    }
) {
    val transition = updateTransition(selectedTabIndex, label = "indicatorTransition")
    val indicatorStart by transition.animateDp(
        transitionSpec = {
            IndicatorStartSpringSpec.animationSpec(this)
        },
        label = "indicatorStartTransition",
    ) {
        // Target start for index it is the centred offset; for a tab spanning 60 to 140 dp with a
        // 50 dp width this is 75 dp.
        indicatorStartOffset(tabPositions[it], tabWidth)
    }
    val indicatorEnd by transition.animateDp(
        transitionSpec = {
            IndicatorEndSpringSpec.animationSpec(this)
        },
        label = "indicatorEndTransition",
    ) {
        // The end target is the start target plus the width, which gives 125 dp for the same
        // example.
        indicatorStartOffset(tabPositions[it], tabWidth) + tabWidth
    }
    // Moving right, the end edge uses the 1500 stiffness spring and leads while the start edge at
    // 200 trails, which widens the bar mid-move. Moving left, the roles swap.
    val indicatorWidth = indicatorEnd - indicatorStart

    // The bar is first pinned to the bottom-left of the full-width slot given by the row, and then
    // shifted by the animated start.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = indicatorStart)
        .width(indicatorWidth)
}

/**
 * Scrolls the tab row so that a newly selected tab is centred, as far as the row can scroll.
 * Nothing scrolls while the selection stays the same.
 */
internal class TabScroller(
    private val scrollState: ScrollState,
    private val coroutineScope: CoroutineScope,
) {
    /**
     * Starts as null, so the first call always continues past the equality check.
     */
    private var selectedTab: Int? = null

    fun scrollToTab(density: Density, tabPositions: List<TabPosition>, selectedTab: Int) {
        if (this.selectedTab == selectedTab) return
        // The index is recorded before the bounds check, so an out-of-range index is not retried
        // until the selection changes.
        this.selectedTab = selectedTab
        val tabPosition = tabPositions.getOrNull(selectedTab) ?: return
        val offset = with(density) {
            // tabPositions is non-empty here because getOrNull found an entry, so last() cannot
            // fail.
            val rowWidth = tabPositions.last().right.roundToPx()
            // Visible width is the content width minus the scroll range; a 1000 px row with
            // maxValue 600 shows 400 px.
            val visibleWidth = rowWidth - scrollState.maxValue
            // With 400 px visible, a tab at 700 px that is 100 px wide gives 700 - (200 - 50) =
            // 550.
            val centredOffset = tabPosition.left.roundToPx() - (visibleWidth / 2 - tabPosition.width.roundToPx() / 2)
            // The upper bound equals the scroll range when it is positive, so in the example 550
            // stays within 0..600. Tabs near either end clamp instead of centring.
            centredOffset.coerceIn(0, (rowWidth - visibleWidth).coerceAtLeast(0))
        }
        // No animation is launched when the row already sits at the target offset.
        if (scrollState.value != offset) {
            coroutineScope.launch {
                scrollState.animateScrollTo(offset, animationSpec = tabScrollAnimationSpec())
            }
        }
    }
}
