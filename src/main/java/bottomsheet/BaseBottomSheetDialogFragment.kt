package bottomsheet

import android.content.DialogInterface
import androidx.compose.runtime.Composable

/**
 * A bottom sheet with the Compose content of [composeUi] that is told when it closes
 * ([onSheetClosed]), whether by a button, a swipe or the back key.
 */
abstract class BaseBottomSheetDialogFragment : app.common.BaseBottomSheetDialogFragment() {

    @Composable
    abstract fun composeUi()

    @Composable
    override fun ComposeUI() {
        composeUi()
    }

    /** Called once each time the sheet is dismissed. */
    open fun onSheetClosed() {}

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onSheetClosed()
    }
}
