/*
 * Shows recommended brochures when a search has no results. RecommendedBrochuresForEmptyResult
 * collects the view model's load state, starts the load once, and renders only on success through
 * ShowRecommendedBrochure. That composable draws a header with an information link and a
 * two-column brochure grid. Each cell is a GenericBrochureItem, which remembers the image URL that
 * BrochureImage reports and hands it to the click callback. Clicks leave through onEvent, while
 * publisher taps go to the injected navigation controller; in inspection mode the tracker and
 * controller are null, so tracking and navigation are skipped.
 */
package recommendation

import analytics.ImageSource
import brochure.BrochureItem
import brochure.RecommendedBrochuresViewModel
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import theme.AppTheme
import footer.BrochureFooter
import app.brochure7.BrochureImage
import logo.PublisherLogo
import model.LogoData
import routes.PublisherRoute
import searchmodel.SearchViewEvent
import state.LoadState
import tracking.impression.ImpressionTracker
import tracking.impression.view.trackImpressions
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.Icon
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import designsystem.R as DesignR
import resources.R as ResR

@Composable
fun RecommendedBrochuresForEmptyResult(
    modifier: Modifier = Modifier,
    viewModel: RecommendedBrochuresViewModel = koinViewModel(),
    onEvent: (SearchViewEvent) -> Unit,
) {
    val brochuresState by viewModel.brochures.collectAsState()
    // Loading, Failure and a null state all render nothing, so this area stays empty rather than
    // showing a spinner or an error.
    when (val state = brochuresState) {
        is LoadState.Loading -> Unit
        is LoadState.Success -> ShowRecommendedBrochure(
            modifier = modifier,
            brochures = state.data,
            onEvent = onEvent,
        )
        is LoadState.Failure, null -> Unit
    }
    // Because the effect is keyed on Unit, the load starts once when this composable enters
    // composition and is not repeated on recomposition; the state read above reflects its result
    // when the flow emits.
    LaunchedEffect(Unit) {
        viewModel.loadRecommendedBrochures()
    }
}

/**
 * Renders the header and grid for an already loaded list; a null impressionTracker turns
 * impression tracking off entirely.
 */
@Composable
fun ShowRecommendedBrochure(
    modifier: Modifier = Modifier,
    brochures: List<BrochureItem>,
    impressionTracker: ImpressionTracker? = if (LocalInspectionMode.current) null else koinInject(),
    onEvent: (SearchViewEvent) -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .padding(top = 8.dp),
    ) {
        Row {
            // The icon and the label share this interaction source and pass no indication, so
            // neither shows a press ripple; both send the same SoldeRoClicked event.
            val interactionSource = remember { MutableInteractionSource() }
            Text(
                text = stringResource(ResR.string.recommended_brochures_title),
                modifier = Modifier.weight(1f),
                style = AppTheme.typography.title,
            )
            Icon(
                painter = painterResource(DesignR.drawable.ic_information),
                contentDescription = "information center icon",
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(4.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { onEvent(SearchViewEvent.SoldeRoClicked) },
                    ),
                tint = AppTheme.colors.accent,
            )
            Text(
                text = stringResource(ResR.string.information_center),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { onEvent(SearchViewEvent.SoldeRoClicked) },
                    ),
                color = AppTheme.colors.accent,
                style = AppTheme.typography.link,
            )
        }
        // Two fixed columns with 16dp padding around the content and 16dp gaps between cells in
        // both directions.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(16.dp, 16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Only BrochureItem.Brochure entries are kept, and the filtering happens before
            // indexing, so positions count brochures only; for [other, A, B], A gets position 1
            // and B gets position 2. The ids serve as lazy keys and must be unique within the
            // list.
            itemsIndexed(
                items = brochures.filterIsInstance<BrochureItem.Brochure>(),
                key = { _, brochure -> brochure.id },
            ) { index, brochure ->
                GenericBrochureItem(
                    // Impressions are tracked with a 1-based position
                    modifier = if (impressionTracker != null) {
                        Modifier.trackImpressions(BrochureImpression(brochure, impressionTracker, index + 1))
                    } else {
                        // Without a tracker, the cell gets a plain Modifier and reports no
                        // impressions.
                        Modifier
                    },
                    brochure = brochure,
                    onClick = { imageUrl -> onEvent(SearchViewEvent.BrochureClicked(brochure, imageUrl)) },
                )
            }
        }
    }
}

@Composable
private fun GenericBrochureItem(
    modifier: Modifier = Modifier,
    brochure: BrochureItem.Brochure,
    navigationController: NavigationController? = if (LocalInspectionMode.current) null else koinInject(),
    onClick: (String) -> Unit,
) {
    // Holds the URL that BrochureImage reports after loading; it stays null until the callback
    // fires and is remembered per cell.
    var loadedImageUrl by remember { mutableStateOf<String?>(null) }
    // A click before the image has loaded passes a fallback value instead of a URL, so the
    // receiver must handle that case.
    Column(
        modifier = modifier.clickable { onClick(loadedImageUrl ?: "") },
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 4.dp),
        ) {
            PublisherLogo(
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.CenterVertically),
                logo = LogoData(brochure.logoId, brochure.logoUrl),
                showBackground = true,
                showBorder = true,
                imageSource = ImageSource.BrochureCard,
                trackingName = ImageSource.BrochureCard.trackingName,
            )
            // The publisher name shrinks until it fits on one line next to the 20dp logo.
            AutoSizedText(
                modifier = Modifier.padding(start = 8.dp),
                text = brochure.publisherName,
                style = AppTheme.typography.caption,
            )
        }
        // An aspect ratio of 0.695 makes the height width divided by 0.695, so a 160dp-wide cell
        // gets an image about 230dp tall; the placeholder background shows behind the image area,
        // which ContentScale.Fit can leave partly uncovered.
        BrochureImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.695f)
                .background(AppTheme.colors.imagePlaceholder, ShapeDefaults.Medium)
                .clip(ShapeDefaults.Medium),
            contentScale = ContentScale.Fit,
            image = brochure.image,
            onImageUrlLoaded = { loadedImageUrl = it },
        )
        // When navigationController is null, as in inspection mode, publisher taps do nothing.
        BrochureFooter(
            modifier = Modifier.fillMaxWidth(),
            brochure = brochure,
            onPublisherClick = {
                navigationController?.navigate(
                    PublisherRoute(brochure.publisherId),
                    PublisherRoute::class.java,
                    null,
                    null,
                    NavigationAnimation.SlideIn,
                )
            },
        )
    }
}

@Composable
fun AutoSizedText(
    modifier: Modifier = Modifier,
    text: String,
    style: TextStyle,
) {
    // The starting style is captured once by remember without a key, so later changes to the style
    // argument do not replace the shrunken style.
    var textStyle by remember { mutableStateOf(style) }
    BasicText(
        text = text,
        modifier = modifier,
        style = textStyle,
        onTextLayout = { textLayoutResult ->
            // Shrink the font by 1sp per layout pass until the text fits on a single line
            if (textLayoutResult.lineCount > 1) {
                // Each shrink updates state, which triggers another layout pass; a caption at 14sp
                // that wraps becomes 13sp, then 12sp, and so on until lineCount is 1.
                textStyle = textStyle.copy(fontSize = (textStyle.fontSize.value - 1).sp)
            }
        },
    )
}
