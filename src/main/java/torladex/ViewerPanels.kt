package torladex

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import bottomsheet.PanelCallback
import brochure.viewer.BrochurePageListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import quamebex.QuameBexView
import tooltip.Tooltip
import tracking.ScreenTracker

/**
 * The brochure info sheet (publisher, offers, similar brochures) of the horizontal viewer. Reports
 * expand and collapse by the user while the screen is at least started; [onHeaderClicked] is the
 * header's click action.
 */
class BrochurePremiumPanelCallback(
    private val behavior: BottomSheetBehavior<View>,
    private val fragment: QuameBexFragment2,
    private val onHeaderClicked: (View) -> Unit,
    private val tracker: ScreenTracker,
    private val lifecycle: Lifecycle,
) : PanelCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        fragment.isBottomSheetExpanded = newState == BottomSheetBehavior.STATE_EXPANDED
        fragment.isBottomSheetDragged = newState == BottomSheetBehavior.STATE_DRAGGING
        if (!trackingEnabled || !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED -> tracker.trackAction("brochure_info_panel", "expand")
            BottomSheetBehavior.STATE_COLLAPSED -> tracker.trackAction("brochure_info_panel", "collapse")
        }
    }
}

/** The offer details sheet: [collapse] closes it; a closed sheet removes the details. */
class OfferDetailsPanelCallback(
    private val behavior: BottomSheetBehavior<View>,
    private val fragment: QuameBexFragment2,
    private val collapse: (View) -> Unit,
    private val tracker: ScreenTracker,
    private val lifecycle: Lifecycle,
) : PanelCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_COLLAPSED || newState == BottomSheetBehavior.STATE_HIDDEN) {
            fragment.removeOfferDetails()
            fragment.onOfferClosed()
        }
        if (trackingEnabled && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
            newState == BottomSheetBehavior.STATE_COLLAPSED
        ) {
            tracker.trackAction("offer_details_panel", "collapse")
        }
    }
}

/** Shows [tooltip] under [anchor] after its next layout pass, then stops listening. */
class PostLayoutListener(
    private val anchor: View,
    private val tooltip: Tooltip,
    private val fragment: QuameBexFragment2,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        anchor.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (fragment.isAdded && !tooltip.isShowing) {
            tooltip.show(anchor)
        }
    }
}

/** Runs [onEnd] once the animation has ended. */
class AnimationEndListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) = onEnd()
}

/**
 * The page listener of a static viewer page: a selected page is passed on to the brochure
 * fragment, and the presenter reaches the page's [view] through it.
 */
class ViewerPageListener(
    val view: QuameBexView,
    val brochureFragment: BrochureFragment,
) : BrochurePageListener {

    override fun onPageSelected(viewPagerPosition: Int, isDynamic: Boolean) {
        brochureFragment.goToPage(viewPagerPosition)
    }
}

@Suppress("FunctionName")
fun BrochurePageListener(view: QuameBexView, brochureFragment: BrochureFragment): BrochurePageListener =
    ViewerPageListener(view, brochureFragment)

/**
 * Screen tracking of the viewer tabs: each tab selection reports its screen once per visit;
 * [stop] ends the current visit so the next selection reports again.
 */
class TabScreenTracker(private val trackingEventNotifier: tracking.TrackingEventNotifier) {

    private var current: Pair<BrochureTab, String>? = null

    fun trackTab(tab: BrochureTab, screenTracker: ScreenTracker) {
        val visit = tab to screenTracker.screenId
        if (current == visit) return
        current = visit
        trackingEventNotifier.track(screen.ScreenViewEvent(screenTracker.screenName, fullScreen = true))
    }

    fun stop() {
        current = null
    }
}
