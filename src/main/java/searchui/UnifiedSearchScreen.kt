package searchui

import androidx.compose.runtime.Composable

/**
 * The unified search screen as its host fragment shows it: back leaves the screen, and a tap on the
 * (read-only) search field submits the shown query to the search suggestions.
 */
@Composable
fun unifiedSearchScreen(
    onBackClick: () -> Unit,
    onSearchSubmit: (String) -> Unit,
) {
    recommendation.unifiedSearchScreen(
        onBackButtonClick = onBackClick,
        onSearchFieldFocusChange = onSearchSubmit,
    )
}
