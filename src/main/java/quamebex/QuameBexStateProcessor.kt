/*
 * Folds each SimilarState into the last ViewState held by this instance and returns the result, so
 * one instance keeps state across calls.
 */
package quamebex

import app.ui.StateProcessor

import brochure.view.SimilarState
import brochure.view.ViewState

class QuameBexStateProcessor : StateProcessor<SimilarState, ViewState> {

    private var state: ViewState = ViewState.empty()

    override suspend fun process(item: SimilarState): ViewState {
        // Loaded brochures and banner changes clear the error flag. An error sets the flag but
        // keeps the brochures and banner visibility already held.
        val newState: ViewState = when (item) {
            is SimilarState.BrochuresLoaded -> state.copy(
                similarAroundBrochures = item.brochures,
                hasError = false,
            )

            is SimilarState.BannerVisibilityChanged -> state.copy(
                similarAroundBannerVisibility = item.bannerVisibility,
                hasError = false,
            )

            is SimilarState.ErrorTriggered -> state.copy(
                hasError = true
            )
        }
        state = newState
        return state
    }
}
