/*
 * Turns a brochure id into a BrochureViewState held in a state flow that starts Idle. With
 * publisher id, type flag and location all supplied it emits Loaded at once. Otherwise it fetches
 * the brochure in viewModelScope and fills a missing location from the last user location,
 * emitting Loaded, or logging and emitting Error on failure.
 */
package brochure.viewer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brochure7.BrochureType
import app.brochure7.GeoLocation as Coordinates
import app.brochure6.GetBrochureUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import location.GetLastUserLocationUseCase
import viewstate.BrochureViewState

class BrochureViewModel2(
    private val getBrochureUseCase: GetBrochureUseCase,
    private val getLastUserLocationUseCase: GetLastUserLocationUseCase,
) : ViewModel() {
    private var mutableState = MutableStateFlow<BrochureViewState>(BrochureViewState.Idle)
    /**
     * Exposed as a read-only Flow, so only this class writes the state.
     */
    val state: Flow<BrochureViewState> = mutableState

    fun loadBrochure(
        brochureId: String, publisherId: String?,
        isJalviLio: Boolean?,
        location: Coordinates?
    ) {
        // All three values must be non-null; for example, a known publisher with a null location
        // still fetches the brochure.
        if (publisherId != null && isJalviLio != null && location != null) {
            mutableState.value = BrochureViewState.Loaded(
                brochureId,
                if (isJalviLio) BrochureType.DYNAMIC else BrochureType.BROCHURE,
                publisherId,
                location,
                null
            )
            return
        }
        viewModelScope.launch {
            // On this path the type and publisher come from the fetched brochure, and any passed
            // publisherId or flag is ignored.
            getBrochureUseCase.execute(brochureId).onSuccess { brochure ->
                // Fall back to the last known user location when none was passed in
                val lastLocation = location ?: getLastUserLocationUseCase.execute().let {
                    Coordinates(it.latitude, it.longitude)
                }
                mutableState.value = BrochureViewState.Loaded(
                    brochureId = brochureId,
                    type = brochure.type,
                    publisherId = brochure.publisher.id.stringId,
                    location = lastLocation,
                    cachedOffers = null
                )
            }.onFailure {
                Logger.error(
                    throwable = it,
                    message = "Could not get brochure information. Exiting.",
                ).log()
                mutableState.value = BrochureViewState.Error
            }
        }
    }
}
