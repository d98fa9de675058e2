package bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom sheet callback of a viewer panel that can stop reporting state changes, so changes made
 * from code (e.g. a hint animation) are not tracked as user actions.
 */
abstract class PanelCallback : BottomSheetBehavior.BottomSheetCallback() {

    protected var trackingEnabled = true
        private set

    fun setTrackingEnabled(enabled: Boolean) {
        trackingEnabled = enabled
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
}
