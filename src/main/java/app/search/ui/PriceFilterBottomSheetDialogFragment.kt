/*
 * Shows a price range picker in a bottom sheet and reports the outcome to the parent through
 * fragment results. composeUi seeds the picker from the current category navigation. The OK button
 * posts the chosen prices under the apply key and dismisses, and any cancel posts an empty bundle
 * under the cancel key. The string literals used when posting match the companion constants, which
 * the listening side can use to register for and read these results.
 */
package app.search.ui

import app.brochure.CategoryNavigation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import bottomsheet.BaseBottomSheetDialogFragment
import catalog.ContentFilter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import searchmodel.FilterChipStateMapper.FilterChipType
import app.resources.BottomSheetIds
import recommendation.PriceFilterContent

/**
 * Bottom sheet dialog responsible for displaying price filter controls.
 * Allows users to select minimum and maximum price values.
 *
 * Communication with parent fragment uses FragmentResultListener:
 * - Cancel: priceFilterCancelRequestKey
 * - Apply: priceFilterApplyRequestKey
 */
internal class PriceFilterBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    @Composable
    override fun composeUi() {
        // Read once and kept across recompositions, so later navigation changes do not reach the
        // sheet while it is open.
        val categoryNavigation = remember { mutableStateOf(navigationState().categoryNavigation()) }

        // Shown prices prefer the current values and fall back to the bounds, so a null
        // currentMinPrice with minPrice 10 shows 10. With no navigation, all four prices are null.
        val filterChip: FilterChipType.CategoryFilterChip = getCurrentFilter(categoryNavigation).let { filter ->
            FilterChipType.CategoryFilterChip(
                silverServicePrice = filter?.currentMinPrice() ?: filter?.minPrice(),
                goldServicePrice = filter?.currentMaxPrice() ?: filter?.maxPrice(),
                silverServiceUserSelectedPrice = filter?.minPrice(),
                goldServiceUserSelectedPrice = filter?.maxPrice()
            )
        }
        // Falls back to ContentFilter.ALL when there is no navigation or it has no content filter.
        val contentFilter = getCurrentFilter(categoryNavigation)?.contentFilter() ?: ContentFilter.ALL
        PriceFilterContent(
            filterChip = filterChip,
            contentFilter = contentFilter,
            onOkButtonClick = { priceFilter ->
                setFragmentResult("priceFilterApplyRequestKey", bundleOf(
                    "priceFilterMinBundleKey" to priceFilter.minPrice(),
                    "priceFilterMaxBundleKey" to priceFilter.maxPrice(),
                    "priceFilterUserSelectedMinBundleKey" to priceFilter.userSelectedMinPrice(),
                    "priceFilterUserSelectedMaxBundleKey" to priceFilter.userSelectedMaxPrice()
                ))
                dismissAllowingStateLoss()
            }
        )
    }

    /**
     * Called when the sheet is tapped outside, swiped away or backed out of. The OK path dismisses
     * without cancelling, so each closing posts only one of the two results.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setFragmentResult("priceFilterCancelRequestKey", Bundle.EMPTY)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            // The frame is looked up and configured once the dialog is shown, not while it is
            // being created.
            setOnShowListener { dialog -> configureBottomSheet(this, dialog) }
        }
    }

    private fun configureBottomSheet(bottomSheetDialog: BottomSheetDialog, dialogInterface: DialogInterface) {
        // Without the frame, the sheet keeps its default behavior.
        val frameLayout = bottomSheetDialog.findViewById<FrameLayout>(BottomSheetIds.bottomSheet) ?: return
        BottomSheetBehavior.from(frameLayout).apply {
            isFitToContents = true
            // Because the sheet opens expanded and skips the collapsed state, a swipe down hides
            // it directly, which cancels the dialog.
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun getCurrentFilter(categoryNavigation: MutableState<CategoryNavigation?>): CategoryNavigation? {
        return categoryNavigation.value
    }

    /**
     * The parent reads these to listen for and unpack the results. Each value equals the literal
     * posted above, so changing one requires changing the other.
     */
    companion object {
        // Cancel
        const val REQUEST_CANCEL_KEY = "priceFilterCancelRequestKey"

        // Apply
        const val REQUEST_APPLY_KEY = "priceFilterApplyRequestKey"
        /**
         * The min and max come from the picker's result, and the user-selected pair is posted
         * alongside them.
         */
        const val REQUEST_APPLY_MIN_BUNDLE_KEY = "priceFilterMinBundleKey"
        const val REQUEST_APPLY_MAX_BUNDLE_KEY = "priceFilterMaxBundleKey"
        const val REQUEST_APPLY_USER_SELECTED_MIN_BUNDLE_KEY = "priceFilterUserSelectedMinBundleKey"
        const val REQUEST_APPLY_USER_SELECTED_MAX_BUNDLE_KEY = "priceFilterUserSelectedMaxBundleKey"
    }
}
