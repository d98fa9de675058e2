package logo

import analytics.ImageSource
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.brochure7.BrochureImage
import app.images.compose.AppImage
import model.LogoData
import theme.AppTheme

/**
 * A publisher's round logo, loaded from [logo]'s url, optionally on a background and with a
 * border. Without a url only the background and border are drawn. The node is tagged with
 * [trackingName] of the [imageSource] it is shown in.
 */
@Composable
fun PublisherLogo(
    modifier: Modifier = Modifier,
    logo: LogoData,
    showBackground: Boolean,
    showBorder: Boolean,
    imageSource: ImageSource,
    trackingName: String = imageSource.trackingName,
) {
    var logoModifier = modifier.testTag(trackingName).clip(CircleShape)
    if (showBackground) {
        logoModifier = logoModifier.background(AppTheme.colors.imagePlaceholder, CircleShape)
    }
    if (showBorder) {
        logoModifier = logoModifier.border(1.dp, AppTheme.colors.border, CircleShape)
    }
    val url = logo.logoUrl
    if (url.isNullOrEmpty()) {
        Box(modifier = logoModifier)
    } else {
        AppImage(
            modifier = logoModifier,
            contentScale = ContentScale.Fit,
            image = BrochureImage.ScalableImage.fromUrl(url),
        )
    }
}
