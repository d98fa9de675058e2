package app.search.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import bottomsheet.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import recommendation.IntroContent
import app.resources.BottomSheetIds
import screen.isLargeScreen
import screen.FragmentScreen
import screen.ScreenData
import viewmodel.IntroViewModel

/**
 * Bottom sheet dialog that shows the intro to the new search.
 */
internal class IntroBottomSheetDialogFragment : BaseBottomSheetDialogFragment(), FragmentScreen {

    override val screenData: ScreenData = createScreenData(SCREEN_NAME)

    private val viewModel: IntroViewModel by viewModel()

    @Composable
    override fun composeUi() {
        // Dismissing does not go through onCancel, so an OK tap reports only isAccepted = true,
        // never a false result as well.
        IntroContent(
            isLargeScreen = requireActivity().isLargeScreen(),
            onOkButtonClick = {
                viewModel.onIntroResult(isAccepted = true)
                dismissAllowingStateLoss()
            }
        )
    }

    override fun onSheetClosed() {
        super.onSheetClosed()

        // This runs after super and on every close, whether the intro was accepted or cancelled.
        viewModel.onIntroClosed()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        viewModel.onIntroResult(isAccepted = false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).also {
            // Enables the tap action on regions outside of the bottom sheet to perform a swipe down.
            // The bottom sheet is then dismissed and leads to a call of `onCancel()`
            it.setCanceledOnTouchOutside(true)

            // Enables swipe down gesture to cancel and dismiss the dialog.
            // This leads to a call of `onCancel()`
            it.setCancelable(true)

            // The sheet is configured in the show listener, so its frame layout is looked up once
            // the dialog is shown.
            it.setOnShowListener { dialog -> configureBottomSheet(it, dialog) }
        }
    }

    private fun configureBottomSheet(bottomSheetDialog: BottomSheetDialog, dialogInterface: DialogInterface) {
        // If the sheet view is not found, the behavior is left unconfigured.
        val frameLayout =
            bottomSheetDialog.findViewById<FrameLayout>(BottomSheetIds.bottomSheet) ?: return

        BottomSheetBehavior.from(frameLayout).let {
            it.isFitToContents = true
            it.skipCollapsed = true
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private companion object {
        const val SCREEN_NAME = "new_search_info"
    }
}
