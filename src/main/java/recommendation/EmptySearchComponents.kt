package recommendation

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.taltatia.kaufda.R
import designsystem.AppDrawables
import model.SearchItem
import theme.AppTheme
import ui.components.ComposePrimaryButton

/** The button that searches again without the chosen filters, with the undo arrow in front. */
@Composable
fun ActionButton(modifier: Modifier, onClick: () -> Unit) {
    ComposePrimaryButton(
        text = stringResource(R.string.search_reset_filters),
        modifier = modifier.testTag("ResetFilters"),
        leadingIcon = EmptyResultSingletons.undoIconContent,
        onClick = onClick,
    )
}

/** The button that asks to be told when the search finds offers (the heart and its text). */
@Composable
fun EmptySearchButton(onClick: () -> Unit) {
    OutlinedButton(
        modifier = Modifier.testTag("EmptySearchNotification"),
        onClick = onClick,
        content = EmptySearchResultLambdas.lambda1,
    )
}

/** The picture of an empty search. */
@Composable
fun Illustration() {
    Image(
        painter = painterResource(AppDrawables.searchIcon),
        contentDescription = null,
        modifier = Modifier.size(96.dp),
        colorFilter = ColorFilter.tint(AppTheme.colors.iconTint),
    )
}

/** A [title] over the [entries] to search for instead; a tap gives the entry to [onEntryClick]. */
@Composable
fun SearchFilterRow(
    modifier: Modifier,
    title: String,
    entries: List<SearchItem.Entry>,
    onEntryClick: (SearchItem.Entry) -> Unit,
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = title, style = AppTheme.typography.subtitle)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            entries.forEach { entry ->
                unifiedSearchChip(
                    modifier = Modifier.testTag("SearchEntry${entry.id}"),
                    selected = false,
                    chipText = entry.name,
                    unselectedIcon = null,
                    onFilterClick = { onEntryClick(entry) },
                    onFilterRemove = {},
                )
            }
        }
    }
}

/** The hint under an empty search result. */
@Composable
fun EmptySearchFooter() {
    Text(
        text = stringResource(R.string.search_empty_footer),
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        style = AppTheme.typography.caption,
        color = AppTheme.colors.textSecondary,
    )
}
