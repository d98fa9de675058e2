/*
 * Passes the four action delegates, the state processor and its dispatcher to the base delegate
 * view model. The state starts empty. On creation it reads the brochure id, publisher id and
 * coordinates from the saved state and emits the action that loads similar brochures.
 */
package quamebex

import kotlinx.coroutines.CoroutineDispatcher

import androidx.lifecycle.SavedStateHandle

import app.ui.BaseDelegateViewModel

import brochure.view.BrochureAction
import brochure.view.SimilarState
import brochure.view.ViewState

import app.brochure7.BrochureId
import domain.Location as BrochureLocation
import app.brochure7.PublisherId

class QuameBexViewModel(
    savedStateHandle: SavedStateHandle,
    getSimilarAroundBrochuresViewModelDelegate: GetSimilarAroundBrochuresDelegate,
    acknowledgeSimilarAroundBannerViewModelDelegate: AcknowledgeSimilarAroundBannerDelegate,
    openStoreDetailViewModelDelegate: OpenStoreDetailDelegate,
    openBrochureViewModelDelegate: OpenBrochureDelegate,

    processorDispatcher: CoroutineDispatcher,
    stateProcessors: QuameBexStateProcessor,

    ) : BaseDelegateViewModel<BrochureAction, SimilarState, ViewState>(
    delegates = listOf(
        getSimilarAroundBrochuresViewModelDelegate,
        acknowledgeSimilarAroundBannerViewModelDelegate,
        openStoreDetailViewModelDelegate,
        openBrochureViewModelDelegate,
    ),
    initialState = ViewState.empty(),
    stateProcessors = stateProcessors,
    processorDispatcher = processorDispatcher,
) {

    /**
     * Missing coordinates fall back to 0.0, so without them the load asks for latitude 0,
     * longitude 0.
     */
    private val latitude: Double =
        savedStateHandle["paramLatitude"] ?: 0.0
    private val longitude: Double =
        savedStateHandle["paramLongitude"] ?: 0.0
    private val brochureId =
        BrochureId(savedStateHandle["paramBrochureId"] ?: "")
    private val publisherId = PublisherId(
        savedStateHandle["paramPublisherId"] ?: ""
    )

    /**
     * Init runs after the property initializers above, which are declared earlier, so the action
     * carries their values. The load is therefore emitted once for each view model instance.
     */
    init {
        emitAction(
            BrochureAction.SimilarAroundBrochuresTriggered(
                location = BrochureLocation(
                    latitude = latitude,
                    longitude = longitude
                ),
                publisherId = publisherId,
                brochureId = brochureId,
            )
        )
    }
}
