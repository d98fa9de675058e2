package favoriteoffers

/**
 * Gives the ids of the user's favorites.
 */
class GetFavoriteIdsUseCase
