/*
 * Shows a Compose bottom sheet for choosing a sort order and returns it through the fragment
 * result API. The current sort type and the location permission flag come from the navigator's top
 * sheet when it is a NearbyNavigation. Applying posts the sort type's name under the apply keys
 * and then dismisses the sheet. Cancelling posts an empty bundle under the cancel key.
 * onCreateDialog opens the sheet fully expanded.
 */
package app.search.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.UiComposable
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.brochure.NearbyNavigation
import app.common.BaseBottomSheetDialogFragment
import app.resources.BottomSheetIds
import catalog.SortType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import recommendation.SortFilterSheet

class SortFilterBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    @Composable
    @UiComposable
    override fun ComposeUI() {
        val nearbySheetState = sheetNavigator.topSheet as NearbyNavigation?
        val selectedSortType = nearbySheetState?.selectedSortType ?: SortType.NEARBY
        // Reads the top sheet a second time. It defaults to true when there is no top sheet state,
        // so SortFilterSheet then receives true.
        val locationPermissionGranted =
            (sheetNavigator.topSheet as NearbyNavigation?)?.locationPermissionGranted ?: true
        // Remembered per fragment instance, so SortFilterSheet keeps one stable callback across
        // recompositions.
        val onApplyFilter = remember(this) {
            { sortType: SortType ->
                setFragmentResult(
                    SORT_FILTER_APPLY_REQUEST_KEY,
                    bundleOf(
                        SORT_FILTER_APPLY_BUNDLE_KEY to sortType.name,
                    ),
                )
                dismissAllowingStateLoss()
            }
        }
        SortFilterSheet(
            selectedSortType = selectedSortType,
            locationPermissionGranted = locationPermissionGranted,
            onApply = onApplyFilter,
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setFragmentResult(
            SORT_FILTER_CANCEL_REQUEST_KEY,
            Bundle.EMPTY,
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return bottomSheet.apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            // Runs after the dialog is shown, when the sheet container can be found. A missing
            // container leaves the default behavior untouched.
            setOnShowListener { dialog ->
                val frameLayout =
                    bottomSheet.findViewById<FrameLayout>(BottomSheetIds.BOTTOM_SHEET)
                frameLayout?.let { layout->
                    with(BottomSheetBehavior.from(layout)){
                        isFitToContents = true
                        isDraggable = true
                        state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    companion object {
        const val SORT_FILTER_APPLY_REQUEST_KEY = "SortFilterApplyRequestKey"
        const val SORT_FILTER_APPLY_BUNDLE_KEY = "SortFilterApplyBundleKey"
        const val SORT_FILTER_CANCEL_REQUEST_KEY = "SortFilterCancelRequestKey"
    }
}
