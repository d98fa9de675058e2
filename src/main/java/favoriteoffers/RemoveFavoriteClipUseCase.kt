package favoriteoffers

/**
 * Removes a favorite's offer from the saved clips.
 */
class RemoveFavoriteClipUseCase
