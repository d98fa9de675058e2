/*
 * Holds the screen state in a StateFlow and reports the chosen location through a shared flow.
 * Typing starts a search job that replaces any earlier one, and switching mode cancels it.
 * Postcode results show postcode and city; address results mark where the typed text appears.
 */
package location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.location.SetManualUserLocationUseCase
import com.google.android.libraries.places.api.model.Place
import com.taltatia.feature.location.BrochureTab
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger

/**
 * The location screen (app/location/ui/LocationScreen): searches places by postcode or address,
 * sets the picked place as the user's location, or switches to the device's position ("nearby").
 * [locationChosen] emits the new location once it is set, so the host can close the screen.
 */
class LocationViewModel(
    private val searchLocationUseCase: SearchLocationUseCase,
    private val setManualUserLocationUseCase: SetManualUserLocationUseCase,
    private val userLocationRepository: UserLocationRepository,
) : ViewModel() {

    private val state = MutableStateFlow(LocationScreenState())
    val locationScreenState: StateFlow<LocationScreenState> = state.asStateFlow()

    /**
     * One buffer slot lets tryEmit from onLocationClick return without suspending while a
     * collector is still busy.
     */
    private val chosen = MutableSharedFlow<UserLocation>(extraBufferCapacity = 1)
    val locationChosen: SharedFlow<UserLocation> = chosen

    private var searchJob: Job? = null

    fun fetchAutocompletePredictions(text: String) {
        state.update { it.copy(searchText = text) }
        // Cancelling the previous search keeps an older, slower result from overwriting the list
        // for newer text.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            val mode = state.value.mode
            val locations = runCatching { searchLocationUseCase(text) }
                .onFailure {
                    // runCatching also catches cancellation; rethrowing it lets a cancelled search
                    // end instead of clearing the list.
                    if (it is CancellationException) throw it
                    Logger.error(it, "Could not search locations for the location screen").log()
                }
                .getOrDefault(emptyList())
                .map { it.toEntry(mode, text) }
            state.update { it.copy(locations = locations) }
        }
    }

    fun onNearbyClicked() {
        viewModelScope.launch {
            state.update { it.copy(isLoading = true) }
            val location = userLocationRepository.useDeviceLocation()
            // If useDeviceLocation returns null, the loading flag is cleared but nothing is
            // emitted, so the screen stays open.
            state.update { it.copy(isLoading = false) }
            location?.let { chosen.emit(it) }
        }
    }

    fun onSwitchToAddressClicked() {
        searchJob?.cancel()
        // Assigning a fresh state clears the text, the results and the loading flag together, not
        // just the mode.
        state.value = LocationScreenState(mode = LocationMode.Address)
    }

    fun onSwitchToZipClicked() {
        searchJob?.cancel()
        state.value = LocationScreenState(mode = LocationMode.Zip)
    }

    fun onLocationClick(entry: BrochureTab.Section.Entry) {
        // The location is set before it is emitted, so the host learns of it only after the
        // change.
        setManualUserLocationUseCase.setLocation(entry.location)
        chosen.tryEmit(entry.location)
    }

    private fun Place.toEntry(mode: LocationMode, text: String): BrochureTab.Section.Entry {
        val postalCode = component("postal_code")
        val countryName = component("country")
        val zipCity = UserLocation.addressName(postalCode, component("locality"))
        val position = latLng!!
        // When Places gives neither a postcode nor a city, the typed text becomes the address
        // name.
        val location = UserLocation(position.latitude, position.longitude, UserLocation.Address(zipCity.ifBlank { text }, postalCode))
        return when (mode) {
            LocationMode.Zip -> BrochureTab.Section.Entry.Resolved(
                iconRes = null,
                name = zipCity.ifBlank { text },
                subtitle = countryName,
                location = location,
            )
            LocationMode.Address -> {
                val name = address ?: zipCity
                // For name "Hauptstraße 5" and text "str", boldStart is 5 and boldEnd is 8; if the
                // text is not found, both are 0 and nothing is bold.
                val boldStart = name.indexOf(text, ignoreCase = true).coerceAtLeast(0)
                BrochureTab.Section.Entry.Place(
                    name = name,
                    subtitle = countryName,
                    boldStart = boldStart,
                    boldEnd = if (name.contains(text, ignoreCase = true)) boldStart + text.length else boldStart,
                    location = location,
                )
            }
        }
    }

    /**
     * Takes the name of the first address component tagged with the type, or null when none has
     * it.
     */
    private fun Place.component(type: String): String? =
        addressComponents?.asList()?.firstOrNull { type in it.types }?.name
}
