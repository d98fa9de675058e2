/*
 * Draws a fixed grid of placeholder shapes whose whole block fades in and out. One infinite
 * transition drives a single alpha that is applied to the outer column, so every card pulses in
 * step. ROWS and COLUMNS set the grid's size, and each card takes an equal share of its row's
 * width.
 */
package loading

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ShapeDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * Placeholder for a two-column grid of brochure cards that is still loading (or could not be
 * loaded): two rows of pulsing grey cards, each an image area with a line of text below.
 */
@Composable
fun SkeletonLoader(modifier: Modifier = Modifier) {
    // Alpha runs from 0.4 to 1 over 800 ms, then RepeatMode.Reverse plays it back, so one full
    // pulse takes 1.6 s and the shapes never vanish.
    val pulse by rememberInfiniteTransition(label = "skeleton").animateFloat(
        initialValue = 0.4f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 800), RepeatMode.Reverse),
        label = "skeletonAlpha",
    )
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
            .alpha(pulse)
            .testTag("SkeletonLoader"),
        verticalArrangement = Arrangement.spacedBy(24.dp),
    ) {
        repeat(ROWS) {
            Row(horizontalArrangement = Arrangement.spacedBy(28.dp)) {
                repeat(COLUMNS) {
                    // weight(1f) splits the row's width, less the 28 dp gap, equally, so with two
                    // columns each card gets half.
                    Column(modifier = Modifier.weight(1f)) {
                        // The image area's height follows from its width: at ratio 0.695, a card
                        // 160 dp wide is about 230 dp tall.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(CARD_ASPECT_RATIO)
                                .background(AppTheme.colors.placeholder, ShapeDefaults.Medium),
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        // The text stub is 60 % of the card width, so it reads as a short line
                        // rather than a full bar.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth(0.6f)
                                .height(12.dp)
                                .background(AppTheme.colors.placeholder, ShapeDefaults.Small),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Changing these resizes the grid without touching the layout code; COLUMNS also sets how wide
 * each card is.
 */
private const val ROWS = 2
private const val COLUMNS = 2

/** Width over height of a brochure card's image, as in the similar-brochure grid. */
private const val CARD_ASPECT_RATIO = 0.695f
