package favoriteoffers

/**
 * Sorts the user's favorites.
 */
class SortFavoritesUseCase
