/*
 * Renders a flat, full-width banner card with a title, a message and an image on top and a row of
 * deny and allow buttons below. It holds no state of its own. Each button tap goes straight to the
 * matching lambda from the caller. Test tags on the card and on both buttons let UI tests find
 * them.
 */
package favorites.banner

import images.BannerImages
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import ui.components.ComposeImage
import ui.components.ComposePrimaryButton
import ui.components.ComposeTextButton
import strings.StringRes
import theme.AppTheme

@Composable
fun FavoritesBanner(
    modifier: Modifier = Modifier,
    onAllowClicked: () -> Unit,
    onDenyClicked: () -> Unit,
) {
    // The painter is resolved during composition, before the Card is built, and is only used by
    // the ComposeImage beside the text column.
    val painter: Painter = painterResource(BannerImages.favoritesBanner)
    // The caller's modifier comes first, so its settings come before the width fill and the tag
    // the card always adds. Zero elevation leaves the card distinguished only by the surface color
    // and the 16dp rounded corners.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .testTag("favorites_banner_container"),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = AppTheme.colors.surface),
        elevation = CardDefaults.cardElevation(0.dp),
    ) {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp, bottom = 16.dp),
            ) {
                // weight(1f) gives this column only the width left after the image is measured.
                // Long title or message text therefore wraps instead of pushing the image out of
                // the row.
                Column(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 8.dp, end = 4.dp)
                        .weight(1f),
                ) {
                    Text(
                        text = stringResource(StringRes.favoritesBannerTitle),
                        textAlign = TextAlign.Start,
                        style = AppTheme.typography.titleMedium.copy(
                            color = AppTheme.colors.onSurface,
                            fontWeight = FontWeight.Bold,
                        ),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = stringResource(StringRes.favoritesBannerMessage),
                        textAlign = TextAlign.Start,
                        style = AppTheme.typography.bodyMedium.copy(
                            color = AppTheme.colors.onSurfaceVariant
                        ),
                    )
                }
                ComposeImage(
                    painter = painter,
                )
            }

            // Alignment.End pushes the button row to the card's right edge. Its 16dp end padding
            // mirrors the 16dp start inset of the text column.
            Row(
                modifier = Modifier
                    .padding(end = 16.dp, bottom = 16.dp)
                    .align(Alignment.End),
            ) {
                // The 40dp minimum height matches the allow button, so both buttons keep a common
                // height even when a label is short.
                ComposeTextButton(
                    modifier = Modifier
                        .testTag("favorites_banner_deny_button")
                        .defaultMinSize(minHeight = 40.dp),
                    text = stringResource(StringRes.favoritesBannerDeny),
                    onClick = onDenyClicked,
                )
                // A fixed 24dp gap separates the deny and allow buttons.
                Spacer(modifier = Modifier.width(24.dp))
                // A minimum width of 134dp keeps the allow button at least that wide whatever its
                // label length.
                ComposePrimaryButton(
                    modifier = Modifier
                        .defaultMinSize(minWidth = 134.dp, minHeight = 40.dp)
                        .testTag("favorites_banner_allow_button"),
                    text = stringResource(StringRes.favoritesBannerAllow),
                    onClick = onAllowClicked,
                )
            }
        }
    }
}
