package favoriteoffers

/**
 * Gives the ids of the favorite offers that are on the shopping list.
 */
class GetFavoriteShoppingListIdsUseCase
