package app.favoriteshelf

import app.favoritemodel.AdapterItem
import events.NavigationTrackingEvent
import feature.FeatureName
import tracking.TrackingEventNotifier

/** Tracks a tap on a search favorite's "more" button, by the state it was put in. */
class TrackSearchMoreButtonClickUseCase(private val trackingEventNotifier: TrackingEventNotifier) {
    operator fun invoke(item: AdapterItem.ExpandableHeader) {
        trackingEventNotifier.track(
            NavigationTrackingEvent(
                FeatureName.Favorites,
                screenName = if (item.isCollapsed) "search_less_button" else "search_more_button",
            )
        )
    }
}
