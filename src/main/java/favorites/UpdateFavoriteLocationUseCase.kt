package favorites

/**
 * Updates the location the favorites are shown for.
 */
class UpdateFavoriteLocationUseCase
