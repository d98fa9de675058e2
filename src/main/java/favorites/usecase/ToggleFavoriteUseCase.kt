package favorites.usecase

/**
 * Adds a favorite, or removes it if it is one already.
 */
class ToggleFavoriteUseCase
