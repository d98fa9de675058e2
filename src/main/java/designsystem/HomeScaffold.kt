package designsystem

import androidx.compose.runtime.Composable
import theme.AppTheme

/**
 * The frame of the app's Compose parts hosted in views: the app's theme (colours, typography and
 * the Material colour scheme) around [content].
 */
@Composable
fun HomeScaffold(content: @Composable () -> Unit) {
    AppTheme(content = content)
}
