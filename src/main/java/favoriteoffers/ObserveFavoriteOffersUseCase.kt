package favoriteoffers

/**
 * Observes the offers of the user's favorites.
 */
class ObserveFavoriteOffersUseCase
