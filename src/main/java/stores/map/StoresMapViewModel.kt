/*
 * Loads the stores near the user's last known location for the brochure found by the current
 * query, and publishes them as MapItemData through storesFlow and visibilityFlow. Only assigning
 * query starts a load, so storesFlow stays Loading until then. Any failure is logged and turned
 * into an empty Success with the map hidden, not an error state. openBrochure repeats the brochure
 * lookup for the current query and opens the store finder modally.
 */
package stores.map

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brochure6.GetBrochureUseCase
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import defaults.QueryDefaults
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import location.GetLastUserLocationUseCase
import logging.Logger
import mapitems.MapItemData
import resource.Resource
import app.brochure.StoreFinderParams
import storequery.ShoppingLocationsParams
import app.preferences2.StoresInAreaLoader
import app.quamebex.VisibilityState

/**
 * ViewModel responsible for managing the map view of nearby stores.
 * It combines the use cases for fetching map data, retrieving the current brochure,
 * and retrieving the user's last known location.
 */
internal class StoresMapViewModel(
    private val getStoresForMapUseCase: StoresInAreaLoader,
    private val getBrochureUseCase: GetBrochureUseCase,
    private val getLastUserLocationUseCase: GetLastUserLocationUseCase,
    private val storeStateMapper: StoreMapper,
    private val navigationController: NavigationController,
) : ViewModel() {

    // Setting a new query reloads the stores.
    var query: String = QueryDefaults.initialQuery()
        set(value) {
            field = value
            // Each assignment launches a separate load coroutine in viewModelScope, even when the
            // value is unchanged.
            loadStores()
        }

    /**
     * Starts as Loading and afterwards only ever receives Success values, including the empty one
     * used for failures.
     */
    private val _storesFlow: MutableStateFlow<Resource<List<MapItemData>>> = MutableStateFlow(Resource.Loading())

    /**
     * A flow that emits the current loading state and data of the stores to be displayed on the map.
     */
    val storesFlow: Flow<Resource<List<MapItemData>>> = _storesFlow

    /**
     * Stays INITIALIZING until a load finishes, then becomes SHOWN or HIDDEN.
     */
    private val _visibilityFlow: MutableStateFlow<VisibilityState> = MutableStateFlow(VisibilityState.INITIALIZING)

    val visibilityFlow = _visibilityFlow.asStateFlow()

    private fun loadStores() {
        viewModelScope.launch {
            // A failed lookup is handled here; a successful result holding null skips the let
            // block and leaves both flows unchanged.
            getBrochureUseCase.invoke(query).onFailure {
                handleFailure(it)
            }.getOrNull()?.let { brochure ->
                val brochureId = brochure.brochureId

                val userLocation = getLastUserLocationUseCase.invoke()

                val params = ShoppingLocationsParams(userLocation.latitude, userLocation.longitude, brochureId, null)

                // getOrThrow rethrows a failed store load inside runCatching, so that and any
                // exception thrown by mapStore both reach onFailure below.
                getStoresForMapUseCase.invoke(params).runCatching {
                    getOrThrow().map { store ->
                        storeStateMapper.mapStore(store)
                    }
                }.onSuccess {
                    _storesFlow.tryEmit(Resource.Success(it))
                    // An empty store list hides the map just like a failure does.
                    _visibilityFlow.value = if (it.isEmpty()) VisibilityState.HIDDEN else VisibilityState.SHOWN
                }.onFailure {
                    handleFailure(it)
                }
            }
        }
    }

    private fun handleFailure(it: Throwable) {
        Logger.e(it, "Error occurred processing malls and stores request.")
        _storesFlow.tryEmit(Resource.Success(emptyList()))
        _visibilityFlow.value = VisibilityState.HIDDEN
    }

    fun openBrochure() {
        viewModelScope.launch {
            // If no brochure is found, nothing is navigated and no error is reported.
            val brochureId = getBrochureUseCase.invoke(query).getOrNull()?.let {
                it.brochureId
            } ?: return@launch

            val params = StoreFinderParams(brochureId, source = "brochure_viewer_premium_panel")
            navigationController.navigate(params, StoreFinderParams::class.java, null, null, NavigationAnimation.MODAL)
        }
    }
}
