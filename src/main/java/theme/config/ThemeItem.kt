package theme.config

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import settings.ThemeSetting
import strings.StringRes

/**
 * One row of the theme choice: a [ThemeSetting] and whether it is the chosen one.
 */
data class ThemeItem(
    private val theme: ThemeSetting,
    private val selected: Boolean,
) {

    fun theme(): ThemeSetting = theme

    fun isSelected(): Boolean = selected

    @Composable
    fun title(): String = stringResource(
        when (theme) {
            ThemeSetting.Light -> StringRes.themeLight
            ThemeSetting.Dark -> StringRes.themeDark
            ThemeSetting.System -> StringRes.themeSystem
        },
    )

    /** Only the system theme explains itself: it follows the device's setting. */
    @Composable
    fun subtitle(): String? =
        if (theme == ThemeSetting.System) stringResource(StringRes.themeSystemSubtitle) else null
}
