/*
 * Renders one similar brochure as a clickable vertical card with an optional underlined store
 * line, the preview image and the validity text, separated by 8dp spacers. The image reports the
 * URL it last loaded into local state, and the card's click handler passes that URL out, so what
 * onClick receives depends on the image having loaded first. The address line has its own click
 * target, which hands back the whole brochure instead of a URL.
 */
package app.quamebex.similararound

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import appinfo.AppInfo
import app.market.Market
import app.images.compose.AppImage as appImage
import imaging.defaultImageModifier
import theme.AppTheme
import brochure.view.SimilarBrochure
import brochure.view.formatSubtitle
import org.koin.compose.koinInject

/**
 * Card for one similar brochure: an optional store address link, the preview image and the
 * validity text. In previews the position falls back to the primary market, so nothing is
 * resolved through Koin.
 */
@Composable
fun SimilarBrochureItem(
    modifier: Modifier = Modifier,
    similarBrochure: SimilarBrochure,
    position: Market = if (LocalInspectionMode.current) Market.PrimaryMarket else koinInject<AppInfo>().market,
    onClick: (String) -> Unit,
    onAddressClick: (SimilarBrochure) -> Unit
) {
    // Reported by the image once it is loaded and passed on when the item is clicked
    var loadedImage by remember { mutableStateOf("") }

    // The whole column is the click target, so a tap anywhere outside the address line calls
    // onClick, and before the image reports a URL the initial empty string is what gets passed.
    Column(
        modifier = modifier.clickable { onClick(loadedImage) },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When formatSubtitle yields null for this market, the address row is left out entirely
        // and the first spacer becomes the top of the card.
        val storeTitle = similarBrochure.formatSubtitle(position)

        storeTitle?.let {
            Text(
                text = it,
                modifier = Modifier
                    .testTag("StoreAddress")
                    .clickable { onAddressClick(similarBrochure) },
                style = AppTheme.typography.label.copy(
                    color = AppTheme.colors.link,
                    textDecoration = TextDecoration.Underline,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        Spacer(modifier = Modifier.height(8.dp))

        val imageShape = ShapeDefaults.Medium
        // The aspect ratio is width over height, so a 139dp-wide image is 200dp tall. The
        // placeholder is painted with the same shape before clipping, so any letterboxed area left
        // by ContentScale.Fit shows the placeholder colour inside the rounded corners. Only the
        // image is centred, overriding the column's start alignment.
        appImage(
            modifier = Modifier
                .aspectRatio(0.695f)
                .background(AppTheme.colors.placeholder, imageShape)
                .clip(imageShape)
                .align(Alignment.CenterHorizontally),
            contentScale = ContentScale.Fit,
            imageModifier = defaultImageModifier(),
            image = similarBrochure.previewImage,
            lastLoadedImageUrlCallback = { loadedImage = it },
        )

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = similarBrochure.validity,
            style = AppTheme.typography.body.copy(color = AppTheme.colors.secondaryText)
        )
    }
}
