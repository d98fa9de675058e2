package retailers

import location.GetLastUserLocationUseCase
import stores.GetStoresInAreaUseCase
import tracking.offers.OfferClickTracker

/**
 * Loads the retailers around the user's last location; clicks on their offers are tracked.
 */
class RetailerLoader(
    private val getLastUserLocationUseCase: GetLastUserLocationUseCase,
    private val getStoresInAreaUseCase: GetStoresInAreaUseCase,
    private val offerClickTracker: OfferClickTracker,
)
