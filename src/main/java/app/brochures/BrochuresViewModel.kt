/*
 * Turns map and store-list user actions into map UI actions and loads the brochures of a chosen
 * store. onEvent emits the store or cluster to show and, for stores, calls loadBrochures.
 * loadBrochures cancels the previous load held in the shared job field and emits the mapped
 * brochures when the use case succeeds.
 */
package app.brochures

import app.brochure6.GetBrochuresForStoreUseCase
import logging.Logger
import app.store.MapAction
import app.store.MapItem
import app.store.StoreState
import app.store.UserAction
import app.store.toStoreBrochure
import app.ui.BaseViewModel
import validity.ValidityFormatter
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BrochuresViewModel(
    private val getBrochuresForStoreUseCase: GetBrochuresForStoreUseCase,
    private val validityFormatter: ValidityFormatter
) : BaseViewModel<UserAction, MapAction>() {

    private var job: Job? = null

    override suspend fun onEvent(event: UserAction) {
        Logger.debug("onEvent($event)")

        // A store marker always triggers a brochure load, while a store picked from the list loads
        // only when hasBrochures is set. Events that match no branch are ignored.
        if (event is UserAction.MarkerPressed && event.marker is MapItem.Store) {

            val store = event.marker.store

            emit(MapAction.ShowStore(store))

            loadBrochures(store)

        } else if (event is UserAction.MarkerPressed && event.marker is MapItem.Cluster) {

            emit(MapAction.ShowStoreCluster(event.marker.storeCluster))

        } else if (event is UserAction.StorePressed) {

            emit(MapAction.ShowStore(event.store))

            if (event.store.hasBrochures) {
                loadBrochures(event.store)
            }

        } else if (event is UserAction.MapReady) {

            emit(MapAction.Hide)

        }
    }

    // Cancels any running load before starting a new one for the given store
    private fun loadBrochures(store: StoreState) {

        job?.let {
            it.cancel()
        }

        // Storing the new job lets the next call cancel it, so switching stores cancels a load
        // still running for the previous store.
        job = scope.launch {

            Logger.debug("loadBrochures($store)")

            val result = getBrochuresForStoreUseCase.execute(store.storeId)
                .onFailure {
                    Logger.error(it, "Could not load brochures for $store")
                }

            // On failure the error is only logged and no action is emitted, so the view gets no
            // brochure update for that store.
            if (result.isSuccess) {
                val brochures = result.getOrThrow()
                Logger.debug("loadBrochures($store) 3")
                emit(MapAction.ShowBrochures(brochures.map {
                    it.toStoreBrochure(validityFormatter, store)
                }))
            }

        }
    }

}
