package location

import kotlinx.coroutines.flow.Flow

/**
 * The user's location: the current one at once, then each new one.
 */
class UserLocationChangeUseCase(private val userLocationRepository: UserLocationRepository) {

    operator fun invoke(): Flow<UserLocation> = userLocationRepository.userLocation
}
