/*
 * Loads the recommended brochures on demand. loadRecommendedBrochures sets Loading, then, in
 * viewModelScope, gets the user's location and loads favorite brochures near it. It then publishes
 * Success with the flattened, deduplicated items, or Failure with the thrown error. An exception
 * from either the location call or the repository call ends in Failure instead of escaping the
 * coroutine.
 */
package brochure

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.BrochureRepository
import app.brochure7.baseUrl
import app.domain.FavoriteBrochureEntry
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import location.GetUserLocationUseCase
import state.LoadState

/**
 * The brochures recommended on an empty search result: the brochures of the user's favorites
 * around the user's location, as the backend lists them. [brochures] is null until
 * the first load starts.
 */
class RecommendedBrochuresViewModel(
    private val brochureRepository: BrochureRepository,
    private val getUserLocationUseCase: GetUserLocationUseCase,
) : ViewModel() {

    private val _brochures = MutableStateFlow<LoadState<List<BrochureItem>>?>(null)
    val brochures: StateFlow<LoadState<List<BrochureItem>>?> = _brochures.asStateFlow()

    fun loadRecommendedBrochures() {
        // Set before the coroutine starts, so collectors see Loading at once. A second call starts
        // another load, and whichever load finishes last writes the final value.
        _brochures.value = LoadState.Loading
        viewModelScope.launch {
            _brochures.value = runCatching {
                val location = getUserLocationUseCase()
                // Each favorite can carry several entries. A brochure listed under two favorites
                // is kept once, at its first occurrence.
                brochureRepository.loadFavoriteBrochures(
                    LIMIT,
                    location.latitude,
                    location.longitude,
                    MAX_DISTANCE_KM,
                ).flatMap { favorite -> favorite.entries }
                    .map { it.toBrochureItem() }
                    .distinctBy { it.id }
            }.fold(
                onSuccess = { LoadState.Success(it) },
                onFailure = { LoadState.Failure(it) },
            )
        }
    }

    /**
     * Both id and brochureId take the brochure id, the description repeats the title, and the logo
     * id is the publisher id.
     */
    private fun FavoriteBrochureEntry.toBrochureItem(): BrochureItem.Brochure {
        val details = content.brochure
        return BrochureItem.Brochure(
            id = details.brochureId.value,
            brochureId = details.brochureId.value,
            publisherId = details.publisher.id.stringId,
            publisherName = details.publisher.name,
            title = details.brochureTitle,
            description = details.brochureTitle,
            logoId = details.publisher.id.stringId,
            logoUrl = details.publisher.squareLogo.baseUrl(),
            image = details.brochurePreview,
            isPromoted = isPremium,
            contentType = CONTENT_TYPE,
            adFormat = details.adFormat,
            placement = details.placement,
            tracking = details.externalTracking,
            offerLabel = details.badge,
        )
    }

    private companion object {
        /**
         * Up to 10 favorites within 50 km of the user's location.
         */
        const val LIMIT = 10
        const val MAX_DISTANCE_KM = 50.0
        const val CONTENT_TYPE = "brochure"
    }
}
