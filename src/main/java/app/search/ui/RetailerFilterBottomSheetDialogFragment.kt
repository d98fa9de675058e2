/*
 * Shows a Compose bottom sheet for picking retailers, backed by a RetailerFilterViewModel from
 * Koin, and returns the choice through the fragment result API. The first selection is read once
 * from the navigator's top sheet state, or is an empty list when there is none. Applying posts the
 * list, serialized with writeToString, under the apply keys and then dismisses the sheet.
 * Cancelling posts an empty bundle under the cancel key. onCreateDialog sets the sheet to open
 * fully expanded.
 */
package app.search.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.UiComposable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.brochure.RetailerFilterState
import app.common.BaseBottomSheetDialogFragment
import app.resources.BottomSheetIds
import app.search.viewmodel.RetailerFilterViewModel
import catalog.writeToString
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.koin.androidx.compose.koinViewModel
import recommendation.RetailerFilterBottomSheet

class RetailerFilterBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {
    @Composable
    @UiComposable
    override fun ComposeUI() {
        // The initial selection is read only when the sheet is first composed
        val selectedFilters = remember {
            val retailerFilterState = sheetNavigator.topSheet as RetailerFilterState?
            val initialFilters = retailerFilterState?.retailerFilter ?: emptyList()
            mutableStateOf(initialFilters)
        }
        // Resolved through Koin for the current ViewModelStoreOwner, so each recomposition reuses
        // the same instance rather than creating a new one.
        val viewModel:RetailerFilterViewModel = koinViewModel()
        // The onApply lambda is not remembered, so a new one is built on each recomposition.
        // Whoever listens for the result has to parse the bundle string with the reader that
        // matches writeToString.
        RetailerFilterBottomSheet(
            viewModel = viewModel,
            selectedFilters = selectedFilters.value,
            onApply = { retailerFilter ->
                setFragmentResult(
                    RETAILER_FILTER_APPLY_REQUEST_KEY,
                    bundleOf(RETAILER_FILTER_APPLY_BUNDLE_KEY to retailerFilter.writeToString())
                )
                dismissAllowingStateLoss()
            },
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Sent only when the sheet is cancelled by back press or an outside tap. The apply path
        // dismisses instead, which skips onCancel.
        setFragmentResult(
            RetailerFilterBottomSheetDialogFragment.RETAILER_FILTER_CANCEL_REQUEST_KEY,
            Bundle.EMPTY,
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return bottomSheet.apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            setOnShowListener { dialog ->
                val layout =
                    bottomSheet.findViewById<FrameLayout>(BottomSheetIds.BOTTOM_SHEET)
                layout?.let { frame ->
                    with(BottomSheetBehavior.from(frame)) {
                        isFitToContents = true
                        isDraggable = true
                        // Isolated from the collapsed peek height, so the whole content is visible
                        // as soon as the sheet appears.
                        state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    companion object {
        const val RETAILER_FILTER_APPLY_REQUEST_KEY = "RetailerFilterApplyRequestKey"
        const val RETAILER_FILTER_APPLY_BUNDLE_KEY = "RetailerFilterApplyBundleKey"
        const val RETAILER_FILTER_CANCEL_REQUEST_KEY = "RetailerFilterCancelRequestKey"
    }
}
