/*
 * Supplies two composable RowScope content lambdas, each showing one favorite action label from
 * string resources, upper-cased and drawn in the theme's text color.
 */
package favorite.button.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import strings.StringRes
import theme.AppTheme

/**
 * As object properties, each lambda is one shared instance, and uppercase() is locale-invariant.
 */
public object FavoriteButtonLambdas {
    // Upper-cased label content of the first TextButton
    public val lambda1: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringRes.favoriteActionLabel).uppercase(),
            color = AppTheme.colorScheme.textColor,
        )
    }

    // Upper-cased label content of the second TextButton
    public val lambda2: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(StringRes.favoriteAlternateActionLabel).uppercase(),
            color = AppTheme.colorScheme.textColor,
        )
    }
}
