package app.location

import location.UserLocation
import location.UserLocationRepository

/**
 * Stores a location the user chose (a postcode, an address, a deeplink's coordinates); it stays
 * until the user chooses another one or "nearby".
 */
class SetManualUserLocationUseCase(private val userLocationRepository: UserLocationRepository) {

    fun setLocation(location: UserLocation) {
        userLocationRepository.setLocation(location, manual = true)
    }
}
