package user

/**
 * Gets the region the user is in.
 */
class GetUserRegionUseCase
