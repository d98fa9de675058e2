/*
 * On a HeaderNavigationTriggered event, reports a NavigationTrackingEvent for
 * FeatureName.HeaderNavigation with the screen name "search". It does no navigation and keeps no
 * state.
 */
package search.viewmodel

import app.ui.HandlerRegistry
import app.ui.ViewModelEventHandler
import searchmodel.SearchViewEffect
import searchmodel.SearchViewEvent as ViewEvent
import feature.FeatureName
import events.NavigationTrackingEvent
import tracking.TrackingEventNotifier

/**
 * Handles header navigation: emits a tracking event.
 */
class HeaderNavigationHandler(
    private val trackingEventNotifier: TrackingEventNotifier,
) : ViewModelEventHandler<ViewEvent, SearchViewEffect>() {

    override fun setupViewModelEvents(viewModelEventManager: HandlerRegistry<ViewEvent>) {
        viewModelEventManager.addHandler(this::handleHeaderNavigationTriggered)
    }

    /**
     * The event's contents are ignored. Each trigger produces exactly one tracking call, so
     * repeated triggers are tracked repeatedly.
     */
    fun handleHeaderNavigationTriggered(ignore: ViewEvent.HeaderNavigationTriggered) {
        trackingEventNotifier.trackEvent(
            NavigationTrackingEvent(FeatureName.HeaderNavigation, screenName = "search")
        )
    }
}
