/*
 * Keeps two composable content lambdas as fields of a single object, so every caller reuses the
 * same lambda instances rather than creating new ones at each call site.
 */
package recommendation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import designsystem.AppDrawables
import theme.AppTheme

internal object EmptyResultSingletons {

    /**
     * Needs a RowScope receiver, so it fits row-scoped content slots.
     */
    val undoIconContent: @Composable RowScope.() -> Unit = { emitUndoIcon() }

    @Composable
    private fun RowScope.emitUndoIcon() {
        Icon(
            painterResource(AppDrawables.arrowUndo),
            "Arrow Undo",
            Modifier.size(24.dp),
            tint = AppTheme.colors.iconColor
        )
    }

    val emptyActionContent: @Composable () -> Unit = { emitEmptyAction() }

    @Composable
    private fun emitEmptyAction() {
        val modifier = Modifier.fillMaxWidth()
        // Passes an empty lambda, so clicking the full-width button does nothing.
        ActionButton(modifier, {})
    }
}
