/*
 * Turns actions on order cards into navigation tracking events under the SectorShelf feature. The
 * action and the order id are both folded into the screen name, so each order is reported under
 * names of its own.
 */
package app.orders

import app.story.ShelfItem
import events.NavigationTrackingEvent
import feature.FeatureName
import tracking.TrackingEventNotifier

/** Reports what the user does with the order cards of the shelf. */
class OrderTracker(private val trackingEventNotifier: TrackingEventNotifier) {

    /**
     * The expanded flag picks the name: expanding order 42 tracks "order_expanded_42", and
     * collapsing it tracks "order_collapsed_42".
     */
    fun onOrderExpanded(item: ShelfItem.PurchaseItem, expanded: Boolean) {
        trackingEventNotifier.track(
            NavigationTrackingEvent(
                featureName = FeatureName.SectorShelf,
                screenName = if (expanded) "order_expanded_${item.orderId}" else "order_collapsed_${item.orderId}",
            )
        )
    }

    fun onOrderOpened(item: ShelfItem.PurchaseItem) {
        trackingEventNotifier.track(
            NavigationTrackingEvent(featureName = FeatureName.SectorShelf, screenName = "order_opened_${item.orderId}")
        )
    }
}
