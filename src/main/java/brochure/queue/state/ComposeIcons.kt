package brochure.queue.state

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Icons of the next-brochure button.
 */
object ComposeIcons {

    /** The arrow pointing on to the next brochure; mirrored in right-to-left layouts. */
    @Composable
    fun NextBrochure(contentDescription: String?, modifier: Modifier = Modifier) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = contentDescription,
            modifier = modifier,
        )
    }
}
