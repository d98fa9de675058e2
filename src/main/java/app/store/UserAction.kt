/*
 * Lists the events a store screen reports, from map readiness, camera moves and searches to
 * presses on stores, brochures, markers and suggestions; each data class carries what the event
 * concerns.
 */
package app.store

import app.brochure7.PublisherSuggestion
import app.brochure7.StoreId

sealed class UserAction {

    data class CameraChanged(val cameraPosition: CameraPosition) : UserAction()

    data class SearchPressed(val query: String) : UserAction()

    /**
     * The storeId defaults to null, so initialization may name only a filter.
     */
    data class Initialized(
        val filter: StoreSelection,
        val storeId: StoreId? = null
    ) : UserAction()

    object MapReady : UserAction()

    data class SoldeRoPressed(
        val brochures: List<StoreBrochureState>?
    ) : UserAction()

    data class StorePressed(val store: StoreState) : UserAction()

    data class BrochurePressed(
        val brochure: StoreBrochureState,
        val previewImageUrl: String,
        val storeId: StoreId) : UserAction()

    data class MarkerPressed(
        val marker: MapItem) : UserAction()

    data class ReportStorePressed(
        val storeState: StoreState) : UserAction()

    data class PublisherSuggestionPressed(
        val publisherSuggestion: PublisherSuggestion) : UserAction()

}
