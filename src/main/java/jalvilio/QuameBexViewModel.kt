package jalvilio

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brochure.NextBrochuresQueue
import app.brochure.SearchDestination
import app.brochure.SoldeRoParams
import app.brochure.StoreFinderParams
import app.brochure7.BrochureId
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.StoreId
import app.tracking3.BrochureResultLoader
import app.tracking3.BrochureStreamer
import brochure.BrochureEvent
import brochure.JalviLioState
import brochure.queue.StoreBrochureResolver
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.LaunchParams
import favorites.usecase.ToggleFavoriteUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import mapitems.MapItemData

/**
 * The dynamic (web) brochure viewer page (torladex.QuameBexFragment3): the brochure's toolbar state
 * with its live favorite flag, the store shown under the toolbar, the favorite toggle, the screens
 * the toolbar opens, and where the viewer goes at the end of the brochure.
 */
class QuameBexViewModel internal constructor(
    private val brochureStreamer: BrochureStreamer,
    private val storeBrochureResolver: StoreBrochureResolver,
    private val brochureResultLoader: BrochureResultLoader,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
    private val navigationController: NavigationController,
) : ViewModel() {

    private val state = MutableStateFlow<Result<JalviLioState>?>(null)
    private val mapItems = MutableStateFlow<MapItemData?>(null)
    private val events = MutableLiveData<BrochureEvent>()

    private var brochureId: BrochureId = BrochureId("")
    private var stateJob: Job? = null

    fun state(): StateFlow<Result<JalviLioState>?> = state.asStateFlow()

    fun mapItems(): StateFlow<MapItemData?> = mapItems.asStateFlow()

    fun events(): LiveData<BrochureEvent> = events

    /** Loads the brochure and follows its favorite flag; [nextBrochuresQueue] gives the next-button state. */
    fun initialize(brochureId: BrochureId, nextBrochuresQueue: NextBrochuresQueue?) {
        this.brochureId = brochureId
        stateJob?.cancel()
        stateJob = viewModelScope.launch {
            brochureStreamer.brochureFlow(brochureId.stringId, nextBrochuresQueue).collect { result ->
                result.onSuccess { this@QuameBexViewModel.brochureId = BrochureId(it.brochureId) }
                state.value = result
            }
        }
    }

    /** Finds the store of the brochure: [storeId] when given, else the first store near the user that has it. */
    fun initializeStore(storeId: StoreId?, brochureId: BrochureId) {
        viewModelScope.launch {
            mapItems.value = storeBrochureResolver.findStoreForBrochure(storeId?.stringId, brochureId.stringId)
        }
    }

    /** Adds the brochure's publisher to the favorites, or removes it when it is one. */
    suspend fun setBrochureState(state: JalviLioState) {
        toggleFavoriteUseCase(state, SCREEN_NAME).onFailure {
            Logger.error(it, "Could not change the favorite state of brochure ${state.brochureId}")
        }
    }

    /** Opens the information center for the brochure on screen. */
    fun showInfo() {
        open(SoldeRoParams(listOf(brochureId.stringId)), SoldeRoParams::class.java)
    }

    /** Opens the store finder with the stores that have [brochureId]. */
    fun openStoreAddress(brochureId: BrochureId) {
        val publisherId = state.value?.getOrNull()?.publisherId
        open(
            StoreFinderParams(brochureId = brochureId, publisherIds = publisherId?.let(::listOf), source = SCREEN_NAME),
            StoreFinderParams::class.java,
        )
    }

    /** Opens the store finder at [storeId] for the publisher's stores, or a manufacturer's brochure. */
    fun onStoreAddressClick(storeId: StoreId?, publisherId: PublisherId?, manufacturerId: BrochureId?) {
        open(
            StoreFinderParams(
                brochureId = manufacturerId,
                storeId = storeId,
                publisherIds = publisherId?.let(::listOf),
                source = SCREEN_NAME,
            ),
            StoreFinderParams::class.java,
        )
    }

    /** Searches the offers and brochures of the publisher. */
    fun openPublisher(newId: BrochureId, publisherName: String) {
        Logger.debug("Open publisher $publisherName of brochure ${newId.stringId}")
        open(SearchDestination(query = publisherName), SearchDestination::class.java)
    }

    /**
     * Leaves [brochureId] for what comes after it: the next brochure of [queue] (a new viewer), the
     * end of the queue, the end of the related brochures when [isLastBrochure], or else the next
     * page of the viewer.
     */
    fun loadBrochure(
        brochureId: String,
        queue: NextBrochuresQueue?,
        isLastBrochure: Boolean,
        withInfiniteScroll: Boolean,
    ) {
        // The queue may still start with the brochure on screen.
        val remaining = queue?.let { if (it.firstBrochureOrNull()?.id == brochureId) it.dropFirst() else it }
        val next = remaining?.firstBrochureOrNull()
        when {
            next != null -> viewModelScope.launch {
                brochureResultLoader.loadBrochure(next.id, Placement.create())
                    .onSuccess { brochure ->
                        events.value = BrochureEvent.OpenBrochureEvent(
                            brochureId = brochure.brochureId,
                            page = next.page,
                            pageCount = brochure.pageCount,
                            previewImage = brochure.previewImage,
                            sourceType = "QuameBexNext",
                            sourceElement = if (withInfiniteScroll) "infinite_scroll" else "next_brochure_button",
                            sourceFeature = remaining.viewerType.serialize(),
                            sourcePlacement = brochure.placement,
                            sourceAdFormat = brochure.format,
                            isDynamic = brochure.isDynamic,
                            publisherName = brochure.publisherName,
                            validFrom = brochure.validityFrom,
                            validUntil = brochure.validityUntil,
                            nextBrochuresQueue = remaining.dropFirst(),
                        )
                    }
                    .onFailure {
                        Logger.error(it, "Could not load the next brochure ${next.id}")
                        events.value = BrochureEvent.FinishAfterQueue
                    }
            }

            remaining != null -> events.value = BrochureEvent.FinishAfterQueue
            isLastBrochure -> events.value = BrochureEvent.FinishAfterLastRelatedBrochure
            else -> events.value = BrochureEvent.NextBrochureEvent(withInfiniteScroll)
        }
    }

    private fun open(params: LaunchParams, paramsClass: Class<out LaunchParams>) {
        navigationController.navigate(params, paramsClass, null, null, NavigationAnimation.DEFAULT)
    }

    private companion object {
        const val SCREEN_NAME = "brochure_viewer_dynamic"
    }
}
