/*
 * When a brochure's address is clicked, this opens the store finder for that brochure's publisher
 * and closest store. It then reports a navigation tracking event for the store address screen.
 * Other actions are ignored.
 */
package quamebex

import app.brochure.StoreFinderParams
import app.ui.BaseViewModel

import brochure.view.BrochureAction
import brochure.view.SimilarState

import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController

import events.NavigationTrackingEvent

import tracking.TrackingEventNotifier

import feature.FeatureName

class OpenStoreDetailDelegate(
    private val navigationController: NavigationController,
    private val trackingEventNotifier: TrackingEventNotifier,
) : BaseViewModel<BrochureAction, SimilarState>() {

    override suspend fun handleAction(event: BrochureAction) {
        when (event) {
            is BrochureAction.BrochureAddressClicked -> {
                // The first argument is passed as null by position. storeId is null when the
                // brochure has no closest store.
                navigationController.navigate(
                    StoreFinderParams(
                        null,
                        storeId = event.brochure.closestStore?.id,
                        publisherIds = listOf(event.brochure.publisherId)
                    ),
                    paramsClass = StoreFinderParams::class.java,
                    null,
                    null,
                    animation = NavigationAnimation.BottomUpQuick
                )
                // Tracking runs after navigate returns, so the event is sent only if navigate does
                // not throw.
                trackingEventNotifier.dispatchEvent(
                    NavigationTrackingEvent(
                        featureName = FeatureName.QuameBexPremiumPanelInBoth,
                        screenName = "store_address"
                    )
                )
            }

            else -> return
        }
    }
}
