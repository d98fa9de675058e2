/*
 * Hosts a tutorial pager whose last page is index 2, with a page indicator and a button that moves
 * forward or, on the last page, signals the end. The init block wires a swipe listener onto the
 * pager's inner RecyclerView and a click handler onto the button. setupScreens must run before
 * pages can change, because it attaches the adapter, the indicator and the page callback. Swipes
 * store a pending tracking source and button clicks set manualNavigation. On each page selection
 * the stored source is reported only if no button click caused the change, then both values are
 * reset.
 */
package com.taltatia.feature.tour.tutorialscreen

import tour.TourScreensAdapter
import tour.TourTutorialScreensTracking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.ui.view.setClickListenerOnViewAndChildren
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.taltatia.feature.common.viewpagerindicator.CirclePageIndicator
import com.taltatia.feature.tour.tutorialscreen.SwipeTouchListener.SwipeDirection
import com.google.android.material.button.MaterialButton
import screen.FragmentScreen
import app.brochure7.BrochureAction
import strings.StringRes
import tour.TourResourceIds
import tour.TourResourceLayouts

/** Position of the last page of the tour. */
private const val INDEX_FOR_LAST_TOUR_PAGE = 2

public class TourTutorialScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), KoinComponent {

    private lateinit var tourScreens: ViewPager2
    private lateinit var tourScreenTutorialPageIndicator: CirclePageIndicator
    private lateinit var tourScreenButton: MaterialButton

    /**
     * Overwritten on every horizontal move event, so the direction of the last move before a page
     * selection wins. It is cleared after each selection.
     */
    private var pendingTrackingSource: BrochureAction? = null
    /**
     * Stops a button-driven page change from also being reported as a swipe.
     */
    private var manualNavigation: Boolean = false

    private val tourTutorialScreensTracking: TourTutorialScreensTracking by inject()

    init {
        val tourScreen = inflate(context, TourResourceLayouts.tourTutorialScreen, this)
        tourScreens = tourScreen.requireViewById(TourResourceIds.tourScreens)

        // ViewPager2 keeps its pages in a child RecyclerView. If no such child is found, swipes
        // are never recorded and no page-change source is tracked.
        tourScreens.children.filterIsInstance<RecyclerView>().firstOrNull()?.also {
            it.isNestedScrollingEnabled = false
            it.addOnItemTouchListener(SwipeTouchListener(::onSwipeDirection))
        }

        tourScreenTutorialPageIndicator = tourScreen.requireViewById(TourResourceIds.tourScreenTutorialPageIndicator)
        tourScreenButton = tourScreen.requireViewById(TourResourceIds.tourScreenButton)
        tourScreenButton.id = TourResourceIds.tourScreenButton
        tourScreenButton.setClickListenerOnViewAndChildren(::onNextClicked)
    }

    private fun onSwipeDirection(direction: SwipeDirection) {
        pendingTrackingSource = when (direction) {
            SwipeDirection.BACK -> BrochureAction.SwipeBack
            SwipeDirection.NEXT -> BrochureAction.SwipeNext
        }
    }

    /**
     * On page 1 a click selects page 2. On page 2 the page stays put and endReachedListener fires,
     * so manualNavigation stays true until the next page selection.
     */
    private fun onNextClicked(view: View) {
        manualNavigation = true
        tourTutorialScreensTracking.trackTourButtonClicked(tourScreens.currentItem)

        if (tourScreens.currentItem != INDEX_FOR_LAST_TOUR_PAGE) {
            tourScreens.currentItem = tourScreens.currentItem + 1
        } else {
            endReachedListener?.invoke()
        }
    }

    /**
     * A selection with no recorded swipe reports nothing.
     */
    private fun trackPendingSource() {
        if (!manualNavigation) {
            pendingTrackingSource?.let {
                tourTutorialScreensTracking.trackPageChangeSource(it)
            }
        }
    }

    private fun setButtonText(position: Int) {
        tourScreenButton.text = if (position == INDEX_FOR_LAST_TOUR_PAGE) {
            resources.getString(StringRes.lastPageButtonText)
        } else {
            resources.getString(StringRes.nextButtonText)
        }
    }

    /**
     * @return true if there was another screen to go back to, else false
     */
    public fun goToPreviousScreen(): Boolean {
        // Returns false on the first page, so the caller can handle the back action itself.
        return if (tourScreens.currentItem != 0) {
            tourScreens.currentItem = tourScreens.currentItem - 1
            true
        } else {
            false
        }
    }

    public fun setupScreens(
        fragment: Fragment,
        fallbackImage: Boolean,
        screenType: FragmentScreen.ScreenType
    ) {
        tourScreens.adapter = TourScreensAdapter(fragment, fallbackImage, screenType)
        tourScreenTutorialPageIndicator.setViewPager(tourScreens)
        // The callback stays registered until removePageCallback is called.
        tourScreens.registerOnPageChangeCallback(pageChangeCallback)
    }

    public var changePageTrackerListener: ((position: Int) -> Unit)? = null
    public var endReachedListener: (() -> Unit)? = null

    /**
     * This is declared after init, and property initializers run in order, so init must not use
     * it; only setupScreens and removePageCallback reference it.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            setButtonText(position)
            // Tracking has to run before the reset below, or the stored swipe would be lost.
            trackPendingSource()
            changePageTrackerListener?.invoke(position)
            manualNavigation = false
            pendingTrackingSource = null
        }

    }

    public fun removePageCallback() {
        tourScreens.unregisterOnPageChangeCallback(pageChangeCallback)
    }

}
