package location

import com.taltatia.feature.location.BrochureTab

/**
 * What the location screen shows: the search mode, the typed text, the places found for it and
 * whether a location is being resolved.
 */
data class LocationScreenState(
    val mode: LocationMode = LocationMode.Zip,
    val searchText: String = "",
    val locations: List<BrochureTab.Section.Entry> = emptyList(),
    val isLoading: Boolean = false,
)
