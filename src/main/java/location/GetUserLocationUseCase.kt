package location

/**
 * The user's location: the one the user picked, else the device's current position, else the
 * stored or fallback location.
 */
class GetUserLocationUseCase(private val userLocationRepository: UserLocationRepository) {

    suspend operator fun invoke(): UserLocation = userLocationRepository.currentLocation()

    suspend fun execute(): UserLocation = invoke()
}
