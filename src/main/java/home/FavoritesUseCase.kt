package home

import favorites.usecase.GetFavoritesUseCase
import location.GetLastUserLocationUseCase
import tracking.offers.OfferClickTracker

/**
 * The favorites of the home screen: the user's favorites near the last known location, and the
 * tracking of clicks on their offers.
 */
class FavoritesUseCase(
    private val getLastUserLocationUseCase: GetLastUserLocationUseCase,
    private val getFavoritesUseCase: GetFavoritesUseCase,
    private val offerClickTracker: OfferClickTracker,
)
