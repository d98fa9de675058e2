/*
 * Builds the theme selection screen in Compose. ThemeConfigScreen resolves a ThemeConfigViewModel
 * through Koin unless one is passed in, collects its theme items as state, and passes them with
 * callbacks to a private stateless composable. That composable draws a top bar followed by one
 * setting row and a divider per item. Tapping a row calls the view model's selectThemePreference
 * with that item's theme.
 */
package theme.config

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import org.koin.compose.currentKoinScope as currentScope
import theme.AppTheme
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner as ViewModelStoreOwnerLocal
import strings.StringRes
import settings.ThemeKeyMapper
import settings.ThemeSetting
import ui.components.ComposeAppSettingItem
import ui.components.ComposeDivider
import ui.components.ComposeTopAppBar

object AppThemeConfigScreenHolder {
    @Composable
    fun ThemeConfigScreen(
        // Resolves the view model from the current view model store owner and injection scope.
        viewModel: ThemeConfigViewModel = run {
            // With no ViewModelStoreOwner in the composition this default argument throws, so
            // callers outside such an owner must pass viewModel explicitly.
            val viewModelStoreOwner = ViewModelStoreOwnerLocal.current
                ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            val extras = defaultExtras(viewModelStoreOwner)
            val scope = currentScope()
            // Resolving against the owner's viewModelStore gives back the same instance across
            // recompositions for as long as that store lives.
            resolveViewModel(
                ThemeConfigViewModel::class,
                viewModelStoreOwner.viewModelStore,
                null,
                extras,
                null,
                scope,
                null,
            )
        },
        onBackButtonClick: () -> Unit,
    ) {
        // collectAsState starts from an empty list, so the first frame shows only the top bar
        // until the flow emits items.
        ThemeConfigScreenStateless(
            themeItems = viewModel.getThemeItems().collectAsState(emptyList()).value,
            onThemeSelect = viewModel::selectThemePreference,
            onBackButtonClick = onBackButtonClick,
        )
    }

    @Composable
    private fun ThemeConfigScreenStateless(
        modifier: Modifier = Modifier,
        onBackButtonClick: () -> Unit,
        themeItems: List<ThemeItem>,
        onThemeSelect: (ThemeSetting) -> Unit,
    ) {
        Column(
            modifier = modifier
                .background(AppTheme.colors.background)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ComposeTopAppBar(
                title = stringResource(StringRes.themeConfigTitle),
                onBackClick = onBackButtonClick,
            )

            // Each row's test tag is built from ThemeKeyMapper.map of the item's theme, and
            // tapping the row passes that same theme to onThemeSelect.
            themeItems.forEach { theme ->
                ComposeAppSettingItem(
                    title = theme.title(),
                    subtitle = theme.subtitle(),
                    tag = "app_theme_config_item_${ThemeKeyMapper.map(theme.theme())}",
                    selected = theme.isSelected(),
                    onClick = { onThemeSelect(theme.theme()) },
                )

                ComposeDivider()
            }
        }
    }
}
