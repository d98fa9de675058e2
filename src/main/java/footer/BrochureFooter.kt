/*
 * Draws the caption under a brochure card: a title of at most two lines and a publisher line that
 * takes taps, both cut off with an ellipsis when too long.
 */
package footer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import brochure.BrochureItem
import theme.AppTheme

/** Below a brochure card's cover: its title, and its publisher's name, which opens the publisher. */
@Composable
fun BrochureFooter(
    modifier: Modifier = Modifier,
    brochure: BrochureItem.Brochure,
    onPublisherClick: () -> Unit,
) {
    // The 4 dp top padding keeps the text off the cover above it.
    Column(modifier = modifier.padding(top = 4.dp)) {
        Text(
            text = brochure.title,
            style = AppTheme.typography.caption,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        // Only this text is clickable, so taps on the title do nothing. It takes a fresh Modifier,
        // because the caller's modifier belongs to the column alone.
        Text(
            text = brochure.publisherName,
            modifier = Modifier.clickable(onClick = onPublisherClick),
            color = AppTheme.colors.link,
            style = AppTheme.typography.caption,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
