/*
 * Shows a Compose bottom sheet for choosing one content filter and returns the choice through the
 * fragment result API. The starting choice comes from the navigator's top sheet state, or
 * ContentFilter.ALL when there is none. Applying posts the filter's name under the apply keys and
 * then dismisses the sheet. A cancel by back press or outside tap posts an empty bundle under the
 * cancel key. onCreateDialog sets the Material sheet to open fully expanded.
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
import app.brochure.ContentFilterState
import app.common.BaseBottomSheetDialogFragment
import app.resources.BottomSheetIds
import catalog.ContentFilter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import recommendation.ContentFilterSheet

class ContentFilterBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    @Composable
    @UiComposable
    override fun ComposeUI() {
        // A null top sheet gives the ALL default below, but a non-null top sheet of another type
        // makes this cast throw.
        val contentFilterState = sheetNavigator.topSheet as ContentFilterState?
        val selectedContentFilter = contentFilterState?.contentFilter ?: ContentFilter.ALL
        // Keyed on the fragment, so ContentFilterSheet gets the same callback across
        // recompositions instead of a new lambda each time.
        val onApplyFilter = remember(this) {
            { contentFilter: ContentFilter ->
                setFragmentResult(
                    CONTENT_FILTER_APPLY_REQUEST_KEY,
                    bundleOf(
                        CONTENT_FILTER_APPLY_BUNDLE_KEY to contentFilter.name,
                    ),
                )
                // Dismissing is not cancelling, so onCancel does not run and no cancel result
                // follows an apply.
                dismissAllowingStateLoss()
            }
        }
        ContentFilterSheet(
            selectedContentFilter = selectedContentFilter,
            onApply = onApplyFilter,
        )
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        setFragmentResult(
            CONTENT_FILTER_CANCEL_REQUEST_KEY,
            Bundle.EMPTY,
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheet = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        return bottomSheet.apply {
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            // The sheet container can only be found once the dialog is shown. If the lookup
            // returns null, the behavior keeps its defaults.
            setOnShowListener { dialog ->
                val frameLayout =
                    bottomSheet.findViewById<FrameLayout>(BottomSheetIds.BOTTOM_SHEET)
                frameLayout?.let { layout ->
                    with(BottomSheetBehavior.from(layout)) {
                        isFitToContents = true
                        isDraggable = true
                        state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    companion object {
        const val CONTENT_FILTER_APPLY_REQUEST_KEY = "ContentFilterApplyRequestKey"
        const val CONTENT_FILTER_APPLY_BUNDLE_KEY = "ContentFilterApplyBundleKey"
        const val CONTENT_FILTER_CANCEL_REQUEST_KEY = "ContentFilterCancelRequestKey"

    }
}
