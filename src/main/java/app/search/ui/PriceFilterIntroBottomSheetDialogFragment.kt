/*
 * Introduces the price filter in a bottom sheet and tells the parent whether it was confirmed or
 * cancelled. The OK button dismisses and posts the ok result straight away. A cancel by swipe or
 * back only sets a flag, and the cancel result is posted later from onDestroy. Each resume raises
 * the stored intro-shown count by one.
 */
package app.search.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.fragment.app.setFragmentResult
import bottomsheet.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import settings.AppSettings
import org.koin.core.component.inject
import app.resources.BottomSheetIds
import recommendation.PriceFilterIntroContent

/**
 * Bottom sheet dialog that provides an introduction to the price filter feature.
 * Can be cancelled by swipe gesture or back button, but not by tapping outside of it.
 *
 * Communication with parent fragment uses FragmentResultListener:
 * - Cancellation: priceFilterIntroCancelRequestKey (via swipe or back button)
 * - Ok: priceFilterIntroOkRequestKey (via Ok button)
 */
internal class PriceFilterIntroBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Set only by onCancel, so a dismissal through OK never posts the cancel result.
     */
    private var wasCancelled: Boolean = false
    private val settings: AppSettings by inject()

    @Composable
    override fun composeUi() {
        PriceFilterIntroContent(
            onOkButtonClick = {
                dismissAllowingStateLoss()
                setFragmentResult(REQUEST_OK_KEY, Bundle.EMPTY)
            }
        )
    }

    /**
     * Not fired by tapping outside, because onCreateDialog turns that off.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        wasCancelled = true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
            setCanceledOnTouchOutside(false)
            setCancelable(true)
            setOnShowListener { dialog -> configureBottomSheet(this, dialog) }
        }
    }

    override fun onDestroy() {
        // The cancel result waits until teardown, after the sheet is gone.
        if (wasCancelled) {
            setFragmentResult(REQUEST_CANCEL_KEY, Bundle.EMPTY)
        }
        super.onDestroy()
    }

    override fun onResume() {
        // Runs on every resume, so returning to a sheet that is still open counts again, and one
        // showing can add more than one.
        super.onResume()
        settings.preferencesSettings().let { settings ->
            settings.setPriceFilterIntroShownCount(settings.getPriceFilterIntroShownCount() + 1)
        }
    }

    private fun configureBottomSheet(bottomSheetDialog: BottomSheetDialog, dialogInterface: DialogInterface) {
        // Same setup as the price filter sheet: opened expanded with no collapsed step, and left
        // at its defaults if the frame is missing.
        val frameLayout = bottomSheetDialog.findViewById<FrameLayout>(BottomSheetIds.bottomSheet) ?: return
        BottomSheetBehavior.from(frameLayout).apply {
            isFitToContents = true
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    companion object {
        const val REQUEST_CANCEL_KEY = "priceFilterIntroCancelRequestKey"
        const val REQUEST_OK_KEY = "priceFilterIntroOkRequestKey"
    }
}
