package quamebex

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import app.brochure2.SwipeState
import brochure.viewer.BrochurePageListener
import brochure.viewer.BrochureSwipeListener

/**
 * The activity that hosts the static viewer pages. The defaults act on the activity itself.
 */
interface BrochureHost {

    fun onSwipeStateChanged(swipeState: SwipeState) {
        (this as? BrochureSwipeListener)?.setSwipeState(swipeState)
    }

    /** Shows the viewer from its start again. */
    fun resetViewer() {
        (this as? Activity)?.recreate()
    }

    fun onOfferDismissed() = Unit

    fun onOfferClosed() = Unit

    fun close() {
        (this as? Activity)?.finishAfterTransition()
    }

    fun hideKeyboard() {
        val activity = this as? Activity ?: return
        val view = activity.currentFocus ?: return
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/** The activity whose view pager holds the viewer pages: a page reports its loaded brochure. */
interface BrochurePagerHost : BrochurePageListener {

    fun onBrochureLoaded(viewPagerPosition: Int, isDynamic: Boolean) = onPageSelected(viewPagerPosition, isDynamic)
}
