package home

import location.GetLastUserLocationUseCase
import location.UserLocationRepository

/**
 * The region the home screen shows content for, taken from the user's location.
 */
class RegionSelection(
    private val userLocationRepository: UserLocationRepository,
    private val getLastUserLocationUseCase: GetLastUserLocationUseCase,
)
