package location

import locationprovider.LocationProvider
import resources.ResourceProvider

/**
 * The device's location, with the texts shown about it.
 */
class LocationUseCase(
    private val resourceProvider: ResourceProvider,
    private val locationProvider: LocationProvider,
)
