package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import theme.AppTheme

/**
 * Sets the Compose content of this view inside the app's theme.
 */
fun ComposeView.setAppContent(content: @Composable () -> Unit) {
    setContent {
        AppTheme {
            content()
        }
    }
}
