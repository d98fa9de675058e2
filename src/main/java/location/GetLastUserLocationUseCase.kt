package location

/**
 * The user's location as last known, without asking the device for its position.
 */
class GetLastUserLocationUseCase(private val userLocationRepository: UserLocationRepository) {

    operator fun invoke(): UserLocation = userLocationRepository.lastLocation()

    fun execute(): UserLocation = invoke()
}
