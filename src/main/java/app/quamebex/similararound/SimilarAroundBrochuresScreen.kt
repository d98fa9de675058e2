/*
 * Collects the view model's state flow, starting from ViewState.EMPTY, and hands the current value
 * plus an event callback to a stateless composable that does all rendering. When the state reports
 * an error, a skeleton loader is shown. Otherwise a two-column grid shows an optional full-width
 * banner tile followed by one item per similar brochure. Every user interaction becomes a
 * BrochureAction sent back through viewModel.onEvent, so the view model owns all state changes.
 */
package app.quamebex.similararound

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import brochure.view.BrochureAction
import brochure.view.ViewState
import quamebex.QuameBexViewModel
import loading.SkeletonLoader
import org.koin.androidx.compose.koinViewModel
import tracking.impression.view.trackImpressions

@Composable
fun SimilarAroundBrochuresScreen(
    modifier: Modifier = Modifier,
    viewModel: QuameBexViewModel = koinViewModel()
) {
    // collectAsState recomposes on each emission, and until the flow's first value arrives the
    // screen renders ViewState.EMPTY.
    SimilarAroundBrochuresStateless(
        modifier,
        viewModel.state.collectAsState(ViewState.EMPTY).value
    ) {
        viewModel.onEvent(it)
    }
}

@Composable
private fun SimilarAroundBrochuresStateless(
    modifier: Modifier = Modifier,
    state: ViewState,
    onAction: (BrochureAction) -> Unit
) {
    // The loader is pushed down by a fifth of its own height
    if (state.hasError) SkeletonLoader(Modifier.graphicsLayer { translationY = size.height * 0.2f })
    else {
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = modifier.testTag("Content"),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalArrangement = Arrangement.spacedBy(28.dp)
        ) {
            if (state.similarAroundBannerVisibility) {
                // A span of 2 equals the two fixed columns, so the banner fills a whole row rather
                // than sitting beside a brochure.
                item(span = { GridItemSpan(2) }) {
                    BannerTileCard(
                        Modifier.testTag("BannerTile")
                    ) {
                        onAction(BrochureAction.GotItButtonClicked)
                    }
                }
            }
            // Impression positions are 1-based and count only brochures, so the first brochure is
            // tracked as position 1 whether or not the banner is shown above it.
            itemsIndexed(state.similarAroundBrochures) { index, brochure ->
                SimilarBrochureItem(
                    modifier = Modifier
                        .testTag("BrochureItem")
                        .trackImpressions(SimilarBrochureTrackableData(brochure, index + 1)),
                    similarBrochure = brochure,
                    onClick = { imagePreviewUrl ->
                        onAction(BrochureAction.BrochureItemClicked(brochure, imagePreviewUrl))
                    },
                    onAddressClick = {
                        onAction(BrochureAction.BrochureAddressClicked(brochure))
                    }
                )
            }
        }
    }
}
