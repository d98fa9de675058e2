package favoriteoffers

/**
 * Stores the sort order of the favorites.
 */
class UpdateSortTypeUseCase
