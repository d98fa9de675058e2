/*
 * A Compose card built as one full-width column on a rounded, low-emphasis surface, holding a
 * title, an explanatory text and a right-aligned text button. The button is the card's only
 * interaction and passes the click up to the caller, so hiding the banner afterwards is left to
 * the caller.
 */
package app.quamebex.similararound

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ShapeDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import theme.AppTheme

/**
 * The banner above the similar brochures that explains the panel, with a "got it" button that
 * reports [onGotItClick].
 */
@Composable
fun BannerTileCard(
    modifier: Modifier = Modifier,
    onGotItClick: () -> Unit,
) {
    // The background is drawn before the padding, so the 16 dp inset sits inside the rounded
    // surface rather than around it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.surfaceContainerLow, ShapeDefaults.Medium)
            .padding(16.dp),
    ) {
        Text(
            text = stringResource(R.string.similar_around_banner_title),
            style = AppTheme.typography.titleMedium.copy(color = AppTheme.colors.primaryText),
        )
        // This 8 dp gap separates title and body; the button follows the body with no spacer of
        // its own.
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.similar_around_banner_text),
            style = AppTheme.typography.body.copy(color = AppTheme.colors.secondaryText),
        )
        // Alignment.End puts the button at the trailing edge of the column. The "BannerGotIt" test
        // tag lets UI tests find and click it.
        TextButton(
            onClick = onGotItClick,
            modifier = Modifier
                .align(Alignment.End)
                .testTag("BannerGotIt"),
        ) {
            Text(
                text = stringResource(R.string.similar_around_banner_got_it),
                style = AppTheme.typography.bodyBold.copy(color = AppTheme.colors.link),
            )
        }
    }
}
