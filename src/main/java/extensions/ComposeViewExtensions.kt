package extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import theme.AppTheme

/**
 * Shows [content] in this view inside the app's theme, under [key]: a recycled list row that is
 * bound to another item gets a new composition instead of the previous item's state. The
 * composition ends with the view's lifecycle.
 */
fun ComposeView.setComposeContent(key: String, content: @Composable () -> Unit) {
    setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    setContent {
        key(key) {
            AppTheme {
                content()
            }
        }
    }
}
