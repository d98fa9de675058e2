package favoriteoffers

/**
 * Saves a favorite's offer as a clip.
 */
class SaveFavoriteClipUseCase
