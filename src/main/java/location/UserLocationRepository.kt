package location

import app.geocoding.ReverseGeocodeUseCase
import app.settings.LocationSettings
import config.AppConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import locationprovider.LocationProvider
import logging.Logger

/**
 * Holds the user's location for the whole app and keeps it in the [LocationSettings]. It starts
 * with the stored location, or the fallback location of the [AppConfig] while none was stored. A
 * location the user picked stays until the user picks another or "nearby"; otherwise the
 * device's position replaces it whenever it is read and has moved.
 */
class UserLocationRepository(
    private val locationSettings: LocationSettings,
    private val locationProvider: LocationProvider,
    private val reverseGeocodeUseCase: ReverseGeocodeUseCase,
    appConfig: AppConfig,
) {

    private val state = MutableStateFlow(
        locationSettings.getUserLocation() ?: appConfig.fallbackLocation.toUserLocation()
    )

    /** The location, again whenever it changes. */
    val userLocation: StateFlow<UserLocation> = state.asStateFlow()

    /** The location as it stands, without asking the device. */
    fun lastLocation(): UserLocation = state.value

    /** The location, refreshed from the device's position first unless the user picked one. */
    suspend fun currentLocation(): UserLocation {
        if (!locationSettings.isManualLocation()) {
            updateFromDevice()
        }
        return state.value
    }

    /**
     * Switches to the device's position ("nearby"). Returns the new location, or null when the
     * device has no position to give (no permission or no fix); then nothing changes.
     */
    suspend fun useDeviceLocation(): UserLocation? {
        val location = updateFromDevice() ?: return null
        // Also a device position equal to the stored one ends a manual choice
        setLocation(location, manual = false)
        return location
    }

    fun setLocation(location: UserLocation, manual: Boolean) {
        locationSettings.setUserLocation(location, manual)
        state.value = location
    }

    private suspend fun updateFromDevice(): UserLocation? {
        val position = locationProvider.lastKnownLocation() ?: return null
        val current = state.value
        if (position.latitude == current.lat && position.longitude == current.lng) {
            return current
        }
        return runCatching { reverseGeocodeUseCase.reverseGeocode(position.latitude, position.longitude) }
            .onSuccess { setLocation(it, manual = false) }
            .onFailure { Logger.error(it, "Could not resolve the address of the device location").log() }
            .getOrNull()
    }
}
