package favoriteoffers

/**
 * Loads the offers of the user's favorites.
 */
class LoadFavoriteOffersUseCase
