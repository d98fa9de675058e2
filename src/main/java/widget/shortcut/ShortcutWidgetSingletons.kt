/*
 * Keeps the search bar's inner content as a single shared composable lambda, which
 * ShortcutSearchContent passes as the content of its clickable pill row.
 */
package widget.shortcut

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.LocalContext
import androidx.glance.layout.RowScope
import androidx.glance.layout.Spacer
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import designsystem.AppDrawables
import designsystem.ColorRes
import strings.StringRes

/**
 * Because the lambda is stored on an object, every composition of the search bar reuses the same
 * instance. Its RowScope receiver means it can only run inside a Row, where it lays out 16dp of
 * space, the icon, 4dp of space, and then the hint text with 16dp end padding.
 */
object ShortcutWidgetSingletons {
    // Search bar row: icon followed by the single-line search hint.
    val content: @Composable RowScope.() -> Unit = {
        Spacer(GlanceModifier.width(16.dp))
        Image(
            provider = ImageProvider(AppDrawables.searchIcon),
            contentDescription = "",
        )
        Spacer(GlanceModifier.width(4.dp))
        Text(
            text = LocalContext.current.getString(StringRes.searchPlaceholder),
            modifier = GlanceModifier.padding(end = 16.dp),
            style = TextStyle(
                color = ColorProvider(ColorRes.textColor),
                fontSize = 14.sp,
            ),
            maxLines = 1,
        )
    }
}
