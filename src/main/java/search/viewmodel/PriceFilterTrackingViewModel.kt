/*
 * Exposes one call that forwards price filter UI interactions to the tracking use case.
 */
package search.viewmodel

import androidx.lifecycle.ViewModel
import search.usecase.TrackPriceFilterUiInteractionUseCase

class PriceFilterTrackingViewModel(
    private val trackPriceFilterUiInteractionUseCase: TrackPriceFilterUiInteractionUseCase
) : ViewModel() {

    fun trackInteraction() {
        trackPriceFilterUiInteractionUseCase.track()
    }
}
