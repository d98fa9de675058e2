package tour

import app.brochure7.BrochureAction
import events.NavigationTrackingEvent
import feature.FeatureName
import screen.FragmentScreen
import tracking.TrackingEventNotifier

/**
 * Tracks how the user goes through the feature tour: the button taps (on which page) and the
 * swipes that change the page.
 */
class TourTutorialScreensTracking(
    private val trackingEventNotifier: TrackingEventNotifier,
) {

    fun trackTourButtonClicked(position: Int) {
        trackingEventNotifier.track(
            NavigationTrackingEvent(
                featureName = FeatureName.Tour,
                screenName = TourPages.pageFor(position, FragmentScreen.ScreenType.REGULAR).screenData.name,
                action = BrochureAction.ClickNext,
            )
        )
    }

    fun trackPageChangeSource(action: BrochureAction) {
        trackingEventNotifier.track(
            NavigationTrackingEvent(
                featureName = FeatureName.Tour,
                screenName = SCREEN_NAME,
                action = action,
            )
        )
    }

    private companion object {
        const val SCREEN_NAME = "tour_pages"
    }
}
