/*
 * Draws a header search field in one of two forms. When editable, it hands off to
 * SearchFieldContent and passes onClick as the keyboard action. When read-only, it builds a row
 * with a clickable back arrow and a rounded, clickable box. The box shows the icon and the search
 * text, or the hint in a secondary colour when the text is empty. The caller's modifier is applied
 * to the outer container in both forms.
 */
package components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import designsystem.AppDrawables
import theme.AppTheme
import ui.components.ComposeCircularProgressIndicator
import ui.components.ComposeDivider
import ui.components.SearchFieldContent

/**
 * The search field of a screen's header: the back arrow ([onBackClick]) and the field with
 * [searchText] or the [hint]. An editable field takes typing; a read-only one acts as a button
 * and calls [onClick].
 */
@Composable
fun ComposeComponentsSearchField(
    modifier: Modifier = Modifier,
    searchText: String,
    hint: String,
    isEditable: Boolean,
    onBackClick: () -> Unit,
    onClick: () -> Unit,
    @DrawableRes iconRes: Int,
    onValueChange: (String) -> Unit = {},
) {
    if (isEditable) {
        SearchFieldContent(
            value = searchText,
            hint = hint,
            onValueChange = onValueChange,
            modifier = modifier,
            onBackArrowClick = onBackClick,
            onImeAction = onClick,
            backArrowDrawable = AppDrawables.backArrow,
            icon = iconRes,
        )
        // Returns early so the read-only layout below is never composed alongside the editable
        // field.
        return
    }
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(AppDrawables.backArrow),
            contentDescription = null,
            modifier = Modifier.padding(start = 16.dp).clickable { onBackClick() },
            colorFilter = ColorFilter.tint(AppTheme.colors.iconTint),
        )
        // Modifier order matters here. The first padding leaves a margin outside the rounded
        // background, the click area is the background's box, and the second padding spaces the
        // content inside it. weight(1f) gives this box all the width left beside the arrow.
        Row(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .background(AppTheme.colors.surface, RoundedCornerShape(30.dp))
                .clickable { onClick() }
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .testTag("search_field_test_tag"),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(painterResource(iconRes), contentDescription = null)
            // An empty searchText shows the hint: "" shows the hint in textSecondary, while "milk"
            // shows milk in textPrimary, always on one line.
            Text(
                text = searchText.ifEmpty { hint },
                modifier = Modifier.padding(start = 8.dp),
                style = AppTheme.typography.body,
                color = if (searchText.isEmpty()) AppTheme.colors.textSecondary else AppTheme.colors.textPrimary,
                maxLines = 1,
            )
        }
    }
}

/**
 * Thin wrappers that expose the shared progress indicator and divider under this file's naming.
 */
@Composable
fun ComposeComponentsCircularProgressIndicator(modifier: Modifier = Modifier) =
    ComposeCircularProgressIndicator(modifier)

@Composable
fun ComposeComponentsDivider(modifier: Modifier = Modifier) = ComposeDivider(modifier)
