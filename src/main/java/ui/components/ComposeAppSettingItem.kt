/*
 * Lays out one selectable settings row: a weighted text column at the start and a radio button at
 * the end, both calling the same onClick. The caller holds the selected state and redraws the row;
 * the row only reports taps.
 */
package ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import theme.AppTheme

/**
 * A settings row with a title, an optional subtitle and a radio button that shows whether the
 * row is the chosen one; a tap anywhere on the row calls [onClick].
 */
@Composable
fun ComposeAppSettingItem(
    title: String,
    subtitle: String?,
    tag: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the tap area and ripple cover the padded edges as well.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .testTag(tag),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text all remaining width, so the radio button stays at the end even
        // with a long title.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = AppTheme.typography.body.copy(color = AppTheme.colors.text),
            )
            // With a null subtitle only the title is shown.
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = AppTheme.typography.body.copy(color = AppTheme.colors.textSecondary),
                )
            }
        }
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(selectedColor = AppTheme.colors.primary),
        )
    }
}
