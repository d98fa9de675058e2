/*
 * Provides the base for brochure viewer fragments, which override empty hooks for entering and
 * leaving a brochure, swipe state changes and next-brochure events, plus open swipe flags. Closing
 * and back presses both go to the host BrochureActivity along with the last recorded back button
 * click. A companion factory picks one of two concrete subclasses and fills its arguments Bundle,
 * either from a SimilarBrochure or by copying an existing bundle, and in both cases it adds the
 * view pager position.
 */
package torladex

import android.os.Bundle
import app.brochure.BrochureSource
import app.brochure.NextBrochuresQueue
import app.brochure.serialize
import app.brochure2.SwipeState
import app.brochure7.Placement
import app.brochure7.baseUrl
import app.base.BaseFragment
import brochure.view.SimilarBrochure
import com.taltatia.kaufda.quamebex.BrochureActivity
import app.brochure7.BrochureAction
import app.navigation.BackButtonClick
import nextbrochure.NextBrochure
import feature.FeatureName

abstract class QuameBexFragment : BaseFragment() {

    /**
     * The body is empty by default, and every parameter has a default, so callers pass only what
     * differs, for example just a placement.
     */
    open fun onBrochureEnter(
        rotate: Boolean = false,
        action: BrochureAction = BrochureAction.Click,
        lastBackButtonClicked: BackButtonClick? = null,
        placement: Placement? = null,
        element: String? = null,
    ) {
    }

    open fun onBrochureLeave(action: BrochureAction = BrochureAction.Click) {
    }

    open fun onSwipeStateChanged(swipeState: SwipeState) {
    }

    open fun onNextBrochure(nextBrochure: NextBrochure) {
    }

    /**
     * These open vals come with defaults; subclasses override them to report whether a swipe
     * happened and to block swiping in either direction.
     */
    open val swiped: Boolean = false

    open val canSwipeBack: Boolean = true

    open val canSwipeForward: Boolean = true

    /**
     * Passes lastBackButtonClicked to the host's handleBackButton. The cast throws
     * ClassCastException if the host is not a BrochureActivity, and requireActivity throws if the
     * fragment is detached.
     */
    fun requestFocus() {
        (requireActivity() as BrochureActivity).handleBackButton(lastBackButtonClicked)
    }

    /**
     * Stays null until a subclass records a click, and requestFocus then passes null on.
     */
    protected var lastBackButtonClicked: BackButtonClick? = null

    /** Leaves the viewer the way the last back button asks for. */
    protected fun close() = requestFocus()

    /**
     * Back presses and close take the same path through requestFocus.
     */
    protected fun onBackPressed() = requestFocus()

    abstract fun bindBrochure()

    companion object Factory {

        // Builds arguments for a brochure opened from another brochure, so cameFrom is always
        // OtherBrochure.
        fun createSimilarBrochureFragment(
            viewPagerPosition: Int,
            similarBrochure: SimilarBrochure,
            page: Int?,
            nextBrochuresQueue: NextBrochuresQueue?,
            latitude: Double,
            longitude: Double,
            swipedWithInfiniteScroll: Boolean,
        ): QuameBexFragment {

            // Dynamic brochures get QuameBexFragment3, all others QuameBexFragment2.
            return if (similarBrochure.isDynamic) {
                QuameBexFragment3()
            } else {
                QuameBexFragment2()
            }
                .apply {
                    arguments = Bundle().apply {
                        putString("previewUrl", similarBrochure.previewImage.baseUrl())
                        putString("new_id", similarBrochure.brochureId.stringId)
                        // The page is stored only when it is known, so a missing key means no page
                        // was given.
                        page?.let {
                            putInt("page", it)
                        }
                        putString(
                            "source_element",
                            if (swipedWithInfiniteScroll) "infinite_scroll" else "brochure"
                        )
                        // With a queue, source_feature is its viewerType; without one it falls
                        // back to QuameBex.
                        putString(
                            "source_feature",
                            if (nextBrochuresQueue != null) nextBrochuresQueue.viewerType.serialize()
                            else FeatureName.QuameBex.serialize()
                        )
                        putString("pageType", "QuameBexNext")
                        putString("publisherId", similarBrochure.publisherId.stringId)
                        // Both source_placement and placementOrigin get the same tracking value.
                        putString(
                            "source_placement",
                            similarBrochure.placement.toTrackingValue()
                        )
                        putString(
                            "placementOrigin",
                            similarBrochure.placement.toTrackingValue()
                        )
                        putString("adFormatOrigin", similarBrochure.format.name)
                        putString("cameFrom", BrochureSource.OtherBrochure.serialize())
                        // The queue is parcelled only when present, so nextQueue is absent
                        // otherwise.
                        nextBrochuresQueue?.let {
                            putParcelable("nextQueue", it)
                        }
                        putInt("_BV_VIEWPAGER_POSITION", viewPagerPosition)
                        putDouble("extraLatitude", latitude)
                        putDouble("extraLongitude", longitude)
                    }
                }
        }

        fun createFromBundle(
            viewPagerPosition: Int, bundle: Bundle
        ): QuameBexFragment {
            // A bundle without isDynamic yields QuameBexFragment2.
            return if (bundle.getBoolean("isDynamic", false)) {
                QuameBexFragment3()
            } else {
                QuameBexFragment2()
            }.apply {
                arguments = Bundle().apply {
                    // putAll runs first so the passed viewPagerPosition overwrites any position
                    // already in the copied bundle, for example a stale 3 becomes the given 5.
                    putAll(bundle)
                    putInt("_BV_VIEWPAGER_POSITION", viewPagerPosition)
                }
            }
        }
    }
}
