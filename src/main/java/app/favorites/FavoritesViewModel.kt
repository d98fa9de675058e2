/*
 * Loads the favorite shelf content, runs it through the filter and the grouping use cases, and
 * publishes the result as a Resource list in brochuresState. It also tracks which content ids
 * count as shown and whether there is any content to show. Loading starts from observeFilterState,
 * which calls collectFavorites for each filter state; collectFavorites cancels the previous load
 * job, so only the newest load writes the list, the ids and the unread flag. Expanded search
 * sections live in expandedIds, which combinedState prunes against the favorite set and each load
 * passes to the more-button use case. Visible-range callbacks mark sectors seen, and click
 * handlers build QuameBexParams and open the viewer modally through the navigation controller.
 */
package app.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brochure.BrochureEntry as Brochure
import app.brochure.BrochureSource as BrochureViewLaunchSource
import app.brochure.QuameBexParams
import app.brochure.NextBrochuresQueue
import app.brochure.NextBrochuresQueueType
import app.brochure7.BrochureId
import app.brochure7.SourceType
import app.content.ContentId
import app.emptypage.EmptyPageBrochureItem
import app.favoritemodel.AdapterItem
import app.favoritemodel.BrochureContent
import app.favorites2.FavoriteBrochureOfferItem
import app.favoriteshelf.CleanExpandedIdsUseCase
import app.favoriteshelf.FavoriteShelfContentUseCase
import app.favoriteshelf.GroupBrandBrochuresUseCase
import app.favoriteshelf.GroupBrochurePagesUseCase
import app.favoriteshelf.MoreButtonStateUseCase
import app.favoriteshelf.ResolveFilterDataUseCase
import app.favoriteshelf.TrackBrochureOfferClickUseCase
import app.favoriteshelf.TrackSearchMoreButtonClickUseCase
import app.feedback.FeedbackNotifier
import app.feedback.showShoppingListFeedback
import app.filter.FilterManager
import app.filter.FilterState
import app.infocenter.ItemsProvider
import app.install.AllowNotificationPermissionUseCase
import app.install.DenyNotificationPermissionUseCase
import logging.Logger
import resource.Resource
import app.resource.dataOrNull
import app.shoppinglist.ToggleAddItemToShoppingListUseCase
import shelf.ShelfLoader
import app.tooltip.ToolTipHelper
import app.trackingevent.ContentClickEvent
import events.NavigationTrackingEvent
import app.trackingtype.ContentCategory
import app.trackingtype.ScreenName
import app.trackingtype.TargetType
import app.trackingtype.toTrackingName
import com.taltatia.navigation.NavigationAnimation
import com.taltatia.navigation.NavigationController
import com.taltatia.settings.PreferencesSettings
import favorites.usecase.FavoriteLocationUseCase
import favorites.usecase.ObserveFavoritesUseCase
import favorites.usecase.UnacknowledgedBrochureIdsUseCase
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import shoppinglist.events.OfferSource
import tracking.TrackingEventNotifier
import kotlin.math.max
import kotlin.math.min

/**
 * Acts both as the screen's view model and as an ItemsProvider whose getItems returns the tracked
 * content ids. maxOffers caps how many offer ids of one brochure mergeOfferIds inserts.
 */
class FavoritesViewModel(
    private val maxOffers: Int,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val getFavoriteShelfContentUseCase: FavoriteShelfContentUseCase,
    private val filterManager: FilterManager,
    private val resolveDataForFavoritesFilterManagerUseCase: ResolveFilterDataUseCase,
    private val groupBrandBrochuresUseCase: GroupBrandBrochuresUseCase,
    private val groupBrochurePagesUseCase: GroupBrochurePagesUseCase,
    private val getFavoriteOffersUseCase: FavoriteLocationUseCase,
    observeFavoritesUseCase: ObserveFavoritesUseCase,
    private val trackFavoritesBrochureOfferClickUseCase: TrackBrochureOfferClickUseCase,
    private val toggleAddItemToShoppingListUseCase: ToggleAddItemToShoppingListUseCase,
    private val handleMoreButtonStateUseCase: MoreButtonStateUseCase,
    private val cleanExpandedSearchFavoriteIdsUseCase: CleanExpandedIdsUseCase,
    private val trackFavoritesSearchMoreButtonClickUseCase: TrackSearchMoreButtonClickUseCase,
    private val getEmptyScreenBrochuresUseCase: ShelfLoader,
    private val feedback: FeedbackNotifier,
    private val preferencesSettings: PreferencesSettings,
    private val handleAllowNotificationPermissionInFavoritesUseCase: AllowNotificationPermissionUseCase,
    private val handleDenyNotificationPermissionInFavoritesUseCase: DenyNotificationPermissionUseCase,
    private val getUnacknowledgedBrochureIdsUseCase: UnacknowledgedBrochureIdsUseCase,
    private val navigationController: NavigationController,
    toolTipHelper: ToolTipHelper
) : ViewModel(), ItemsProvider {

    // Starts as Loading and is the one list read by brochures, onVisibleItemsChanged and
    // markUnreadBrochuresViewed; only a Success state carries items.
    private val brochuresState = MutableStateFlow<Resource<List<AdapterItem>>>(Resource.Loading())
    // Ids of the listed brochures and offers, rebuilt by updateFavoriteItems and extended by its
    // offer collectors; getItems prefers it over the empty-page ids.
    private var contentIds: List<String> = emptyList()
    // Ids of the first six empty-screen brochures, filled once their load succeeds in init.
    private var contentIdsEmptyPageBrochure: List<String> = emptyList()
    // Set by showToolTip and hideToolTip; a changed favorite set reloads the list in combinedState
    // only while this is true.
    private val isPremiumWithEmptyListFlow = MutableStateFlow(false)

    // replay = 1 keeps the last allow-hint signal for a collector that subscribes after
    // showAllowNotificationHint ran.
    private val contentStateFlow = MutableSharedFlow<Boolean>(replay = 1)
    val contentState: SharedFlow<Boolean> = contentStateFlow.asSharedFlow()

    // replay = 1 keeps the last deny-hint signal for a later collector of unreadState.
    private val unreadStateFlow = MutableSharedFlow<Boolean>(replay = 1)
    val unreadState: SharedFlow<Boolean> = unreadStateFlow.asSharedFlow()

    // Favorite items state
    private val favoriteItemsFlow: Flow<Set<BrochureId>> = observeFavoritesUseCase()

    // Holds the favorite set of the last load, first the set of the first combination (the one the
    // first showing loads), then that of each reload triggered by combinedState, so an unchanged
    // set does not reload.
    private val contentStateMutable = MutableStateFlow<Set<BrochureId>?>(null)

    // Combined state derivation
    val combinedState: Flow<Unit> = combine(
        isPremiumWithEmptyListFlow,
        favoriteItemsFlow
    ) { isPremium, favoriteItems ->
        contentStateMutable.compareAndSet(null, favoriteItems)
        // Expanded ids are pruned against the current favorite set on every combination, so a
        // removed favorite leaves no expanded section; the result replaces the contents of the
        // same set that collectFavorites passes to the more-button use case.
        val cleanedExpandedIds = cleanExpandedSearchFavoriteIdsUseCase(expandedIds, favoriteItems)
        expandedIds.clear()
        expandedIds.addAll(cleanedExpandedIds)
        // Example: last loaded set {A}, new set {A, B}. With the flag true, the set is stored, the
        // filter is reset and the list reloads. With the flag false, nothing is stored, so the
        // difference still triggers a reload once showToolTip sets the flag.
        if (isPremium && contentStateMutable.value != favoriteItems) {
            contentStateMutable.value = favoriteItems
            filterManager.setFilterState(FilterState.none())
            collectFavorites()
        }
    }

    // Lazy, so toolTipHelper is asked only on the first hint request and the answer is kept from
    // then on.
    private val tooltipEnabled by lazy { toolTipHelper.isEnabled() }

    // Loading job tracker
    private var currentJob: Job? = null
    // The collector of filter states; each observeFilterState call cancels and replaces it.
    private var filterStateJob: Job? = null
    // Offer collectors started by updateFavoriteItems; each call cancels and clears them before
    // starting new ones, so collectors of an older list stop writing contentIds.
    private val offerJobs = mutableListOf<Job>()
    // Last visible position already handled by onVisibleItemsChanged, with -1 meaning none; each
    // load emission resets it so the new list is scanned from its first visible item.
    private var lastVisibleIndex = -1

    // Expanded/collapsed state tracking
    private val expandedIds = mutableSetOf<BrochureId>()
    private var hasPendingUpdate = false

    // True when hasContentToShow holds, or when an offer merge leaves contentIds non-empty;
    // exposed read-only as unreadUpdateFlow.
    private val unreadFlag = MutableStateFlow(false)
    val unreadUpdateFlow: StateFlow<Boolean> = unreadFlag.asStateFlow()

    // Exposes brochuresState as a plain Flow, so callers can only read it.
    val brochures: Flow<Resource<List<AdapterItem>>>
        get() = brochuresState

    private companion object {}

    init {
        viewModelScope.launch {
            launch {
                // collect() with no action keeps the combination running for its side effects.
                // drop(1) only discards the first Unit: the lambda still runs for that
                // combination, but compareAndSet has just stored its set, so no reload follows.
                combinedState.drop(1).collect()
            }
            launch {
                // Only a successful load changes the empty-page ids; a failure leaves them empty.
                getEmptyScreenBrochuresUseCase.load().onSuccess { emptyPageBrochureItems ->
                    // Only the first six empty-screen brochures count as tracked content
                    contentIdsEmptyPageBrochure =
                        collectContentIdsFromBrochures(emptyPageBrochureItems.take(6))
                    // Recomputes the flag now that the empty-page ids are known, using the loaded
                    // list or an empty list while loading is still under way.
                    unreadFlag.emit(
                        hasContentToShow(
                            contentIds,
                            contentIdsEmptyPageBrochure,
                            brochuresState.value.dataOrNull() ?: emptyList()
                        )
                    )
                }
            }
        }
        // Each filter state the filter manager emits starts a collectFavorites load.
        observeFilterState()
    }

    // Called from onVisibleItemsChanged for each sector that comes into range.
    private fun markBrochureAsSeen(item: AdapterItem.SectorItem) {
        // Only items with new brochures that are not plain sectors update the favorite location,
        // which reports their brochures seen.
        if (!item.isSeen && item.type != SourceType.SECTOR) {
            viewModelScope.launch {
                getFavoriteOffersUseCase.updateFavoriteLocation(item.contentId)
            }
        }
    }

    // Returns the items whose content id is in unreadIds, in list order. Group items are flattened
    // into their matching members rather than kept whole. Sector, header, expandable header and
    // carousel items are never returned.
    private fun filterUnreadBrochures(
        brochureList: List<AdapterItem>,
        unreadIds: List<ContentId>
    ): List<AdapterItem> {
        val unreadItems = ArrayList<AdapterItem>()
        for (item in brochureList) {
            when (item) {
                is AdapterItem.BrochureList ->
                    if (unreadIds.contains(ContentId(item.contentId))) unreadItems.add(item)
                // Group brands
                is AdapterItem.BrochureGroupItem ->
                    unreadItems.addAll(item.brochures.filter { unreadIds.contains(ContentId(it.contentId)) })
                // Group brochure pages
                is AdapterItem.BrochureCoverGroup ->
                    unreadItems.addAll(item.items.filter { unreadIds.contains(ContentId(it.contentId)) })
                is AdapterItem.OfferItem ->
                    if (unreadIds.contains(ContentId(item.contentId))) unreadItems.add(item)
                is AdapterItem.BrochureCoverItem ->
                    if (unreadIds.contains(ContentId(item.contentId))) unreadItems.add(item)
                is AdapterItem.BrochureItem ->
                    if (unreadIds.contains(ContentId(item.contentId))) unreadItems.add(item)
                is AdapterItem.SectorItem,
                AdapterItem.BrochureItemHeader,
                is AdapterItem.ExpandableHeader,
                is AdapterItem.OffersCarouselItem -> Unit
            }
        }
        return unreadItems
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeFavoriteContent(forceRefresh: Boolean): Flow<Resource<List<AdapterItem>>> {
        // Each Success is filtered, then brand-grouped, then page-grouped; Loading and error
        // states pass through unchanged.
        return getFavoriteShelfContentUseCase(forceRefresh).flatMapMerge { resource ->
            if (resource is Resource.Success) {
                // Sectors are taken from the unfiltered data, so resolve sees every sector even
                // when the filter drops some of them.
                val sectorItems = resource.data.filterIsInstance<AdapterItem.SectorItem>()
                flowOf(
                    Resource.Success(
                        groupBrochurePagesUseCase(
                            groupBrandBrochuresUseCase(
                                filterManager.applyFilter(resource.data) { item ->
                                    resolveDataForFavoritesFilterManagerUseCase.resolve(sectorItems, item)
                                }
                            )
                        )
                    )
                )
            } else {
                flowOf(resource)
            }
        }
    }

    // isSearchOpen is passed to the content use case as forceRefresh; skipExpandedIds clears every
    // expanded section before the more-button state is computed.
    private fun collectFavorites(
        isSearchOpen: Boolean = false,
        skipExpandedIds: Boolean = false
    ) {
        // Cancelling first means only the newest load updates brochuresState, contentIds and
        // unreadFlag.
        currentJob?.cancel()
        currentJob = viewModelScope.launch {
            observeFavoriteContent(isSearchOpen)
                .collect { resource ->
                    lastVisibleIndex = -1
                    // Loading and error states are published as they are, leaving contentIds and
                    // the unread flag untouched.
                    if (resource !is Resource.Success) {
                        brochuresState.emit(resource)
                        return@collect
                    }
                    if (skipExpandedIds) {
                        expandedIds.clear()
                    }
                    val updatedItems = handleMoreButtonStateUseCase(resource.data, expandedIds, skipExpandedIds)
                    // The ids are rebuilt before the flag is computed, so hasContentToShow sees
                    // this list's ids.
                    updateFavoriteItems(updatedItems)
                    unreadFlag.emit(hasContentToShow(contentIds, contentIdsEmptyPageBrochure, updatedItems))
                    // Published last, so getItems already returns this list's ids when observers
                    // receive it.
                    brochuresState.emit(Resource.Success(updatedItems))
                }
        }
    }

    // forceRefresh is captured once and used for every later filter change. After refreshFavorites
    // passes true, each filter change keeps forcing a refresh until observeFilterState is called
    // again.
    private fun observeFilterState(forceRefresh: Boolean = false) {
        filterStateJob?.cancel()
        filterStateJob = viewModelScope.launch {
            filterManager.state().collect { filterState ->
                collectFavorites(
                    isSearchOpen = forceRefresh,
                    skipExpandedIds = filterState != FilterState.none()
                )
            }
        }
    }

    // Maps each empty-page item to its content id, keeping order and duplicates.
    fun collectContentIdsFromBrochures(emptyPageBrochureItems: List<EmptyPageBrochureItem>): List<String> {
        return emptyPageBrochureItems.map {
            when (it) {
                is EmptyPageBrochureItem.Brochure -> it.contentId
            }
        }
    }

    // Inserts the offer ids right after the brochure they belong to
    fun mergeOfferIds(
        contentIds: List<String>,
        offers: List<FavoriteBrochureOfferItem>,
        maxOffers: Int
    ): List<String> {
        // With no offers the same list is returned unchanged.
        if (offers.isEmpty()) return contentIds
        // Only the first maxOffers offer ids are inserted.
        val offersToAdd = offers.map { it.offerContext.offerId.stringId }.take(maxOffers)

        // The position comes from the first offer's brochure id alone. Example: [b1, b2] with
        // offers o1, o2, o3 of b1 and maxOffers 2 gives [b1, o1, o2, b2]. If b1 is absent, the
        // result is [b1, b2, o1, o2]. distinct keeps the first occurrence, so an offer id already
        // in the list stays where it was.
        val index = contentIds.indexOf(offers.first().offerContext.brochureId.stringId)
        return if (index == -1) {
            (contentIds + offersToAdd).distinct()
        } else {
            val newList = contentIds.toMutableList()
            newList.addAll(index + 1, offersToAdd)
            newList.distinct()
        }
    }

    // if current list has content or empty page brochures has content, show the content
    fun hasContentToShow(
        contentIds: List<String>,
        contentIdsEmptyPageBrochure: List<String>,
        favoriteContents: List<AdapterItem>
    ): Boolean {
        // Example: no tracked ids, an empty list and empty-page ids [e1] give true. The same with
        // a list holding only a sector gives false, because the list is not empty.
        return contentIds.isNotEmpty() || (favoriteContents.isEmpty() && contentIdsEmptyPageBrochure.isNotEmpty())
    }

    fun toggleShoppingList(
        model: AdapterItem.OfferItem,
        source: OfferSource
    ) {
        viewModelScope.launch {
            // A success shows feedback for whether the offer was added or removed; a failure is
            // only logged.
            toggleAddItemToShoppingListUseCase(model.offerContext, source = source)
                .onSuccess { isAdded ->
                    feedback.showShoppingListFeedback(isAdded, model.name)
                }.onFailure {
                    Logger.logError(it, "Could not toggle offer to shopping list")
                }
        }
    }

    fun onBrochureClick(
        model: AdapterItem,
        isBrandBrochure: Boolean = false,
        previewUrl: String
    ) {
        // Brand brochures are tracked as a brand carousel click, with a brandId only when the
        // model is a BrochureList.
        if (isBrandBrochure) {
            trackingEventNotifier.track(
                ContentClickEvent(
                    ScreenName.Favorites,
                    ScreenName.BrandCarousel,
                    ContentCategory.Brochure.toTrackingName(),
                    brandId = (model as? AdapterItem.BrochureList)?.brandId,
                    targetType = TargetType.Retailer
                )
            )
        }
        // Plain clicks pass no source override and no next-brochure queue.
        openQuameBex(model, isBrandBrochure, null, null, previewUrl)
    }

    private fun openQuameBex(
        model: AdapterItem,
        isBrandBrochure: Boolean,
        overrideSourceElement: String?,
        nextBrochures: List<Brochure>?,
        previewUrl: String
    ) {
        // Only BrochureCoverItem, BrochureItem and BrochureList carry both a brochure id and
        // BrochureContent; every other item type yields nulls and opens nothing.
        val pair: Pair<BrochureId?, BrochureContent?> = when (model) {
            is AdapterItem.BrochureItemHeader -> null to null
            is AdapterItem.OfferItem -> null to null
            is AdapterItem.BrochureCoverItem -> BrochureId(model.brochureId) to model
            is AdapterItem.BrochureItem -> BrochureId(model.brochureId) to model
            is AdapterItem.SectorItem -> null to null
            is AdapterItem.BrochureList -> BrochureId(model.brochureId) to model
            is AdapterItem.BrochureGroupItem -> null to null
            is AdapterItem.OffersCarouselItem -> null to null
            is AdapterItem.ExpandableHeader -> null to null
            is AdapterItem.BrochureCoverGroup -> null to null
        }
        val brochureIdValue = pair.first?.value
        val content = pair.second
        if (brochureIdValue != null && content != null) {
            // The source element defaults to "brochure", a queue is built only when next brochures
            // are given, and sourceCarousel is set only for brand brochures.
            val params = QuameBexParams(
                content.contentId,
                content.isPremium,
                "Ticker",
                content.adFormat,
                content.placement,
                overrideSourceElement ?: "brochure",
                ScreenName.Favorites.toTrackingName(),
                launchSource = BrochureViewLaunchSource.Favorites,
                previewUrl = previewUrl,
                pageNumber = content.page,
                sourceFeature = "favorites",
                trackingSorting = "Ticker",
                brochureType = content.type,
                displayFormat = content.displayFormat,
                latitude = content.latitude,
                longitude = content.longitude,
                nextBrochures = nextBrochures?.let { brochureList ->
                    NextBrochuresQueue(brochureList, NextBrochuresQueueType.Favorites)
                },
                publisherId = content.publisherId,
                brochureId = brochureIdValue,
                sourceCarousel = if (isBrandBrochure) ScreenName.BrandCarousel.toTrackingName() else null
            )
            navigationController.open(
                params,
                QuameBexParams::class.java,
                null,
                null,
                NavigationAnimation.Modal
            )
        }
    }

    private fun openOfferViewer(offerModel: AdapterItem.OfferItem) {
        // Opens the viewer in offer mode at the offer's page, with an empty preview url and the
        // offer's own source screen as the tracking screen.
        val params = QuameBexParams(
            offerModel.contentId,
            offerModel.isPremium,
            "Ticker",
            offerModel.adFormat,
            offerModel.placement,
            "offer",
            offerModel.sourceScreen.toTrackingName(),
            launchSource = BrochureViewLaunchSource.Favorites,
            previewUrl = "",
            pageNumber = offerModel.offerContext.page,
            offerId = offerModel.offerContext.offerId,
            isOffer = true,
            sourceFeature = "brochure_viewer_premium_panel",
            trackingSorting = "Ticker",
            publisherId = offerModel.publisherId,
            brochureId = offerModel.brochureId
        )
        navigationController.open(
            params,
            QuameBexParams::class.java,
            null,
            null,
            NavigationAnimation.Modal
        )
    }

    override fun getItems(): List<String> {
        // Falls back to the empty-page ids only while no favorite ids are tracked.
        return if (contentIds.isNotEmpty()) contentIds else contentIdsEmptyPageBrochure
    }

    fun showAllowNotificationHint() {
        // Suppressed while the tooltip is enabled or once preferences record the hint as shown;
        // signals through contentState.
        if (tooltipEnabled) return
        if (!preferencesSettings.isAllowNotificationHintShown) {
            contentStateFlow.tryEmit(true)
        }
    }

    fun showDenyNotificationHint() {
        // Same guard as the allow hint, but the signal goes through unreadState.
        if (tooltipEnabled) return
        if (!preferencesSettings.isDenyNotificationHintShown) {
            unreadStateFlow.tryEmit(true)
        }
    }

    // Collects the ids of every item in list order. Groups add each member's id, offer items add
    // their content and offer ids, and sectors and headers add nothing. BrochureItem and carousel
    // items also start collectors that add offer ids as offers arrive.
    fun updateFavoriteItems(items: List<AdapterItem>) {
        val ids = ArrayList<String>()
        offerJobs.forEach { it.cancel() }
        offerJobs.clear()

        for (item in items) {
            val itemIds: List<String> = when (item) {
                is AdapterItem.BrochureList -> listOf(item.contentId)
                is AdapterItem.BrochureGroupItem -> item.brochures.map { it.contentId }
                is AdapterItem.BrochureCoverGroup -> item.items.map { it.contentId }
                is AdapterItem.OfferItem -> listOf(item.contentId, item.offerContext.offerId.stringId)
                is AdapterItem.BrochureCoverItem -> listOf(item.contentId)
                is AdapterItem.BrochureItem -> {
                    contentIds = (contentIds + item.contentId).distinct()
                    // Offer ids are merged in as soon as the brochure's offers arrive
                    offerJobs += viewModelScope.launch {
                        contentIds = (contentIds + listOf(item.contentId)).distinct()
                        // Each emission of the brochure's offers merges up to maxOffers offer ids
                        // right after the brochure, then sets the flag from whether any ids
                        // remain.
                        item.offers.collect { offers ->
                            contentIds = mergeOfferIds(contentIds, offers, maxOffers)
                            unreadFlag.emit(contentIds.isNotEmpty())
                        }
                    }
                    listOf(item.contentId)
                }
                is AdapterItem.OffersCarouselItem -> {
                    offerJobs += viewModelScope.launch {
                        // Carousel offer ids are appended at the end without the maxOffers cap;
                        // the carousel itself adds no id.
                        item.offers.collect { offers ->
                            contentIds = (contentIds + offers.map { it.offerContext.offerId.stringId }).distinct()
                        }
                    }
                    emptyList()
                }
                is AdapterItem.SectorItem,
                is AdapterItem.ExpandableHeader,
                is AdapterItem.BrochureItemHeader -> emptyList()
            }
            ids.addAll(itemIds)
        }

        // contentIds becomes this list's ids without duplicates; offer collectors keep merging
        // into whichever list is current when their offers arrive.
        contentIds = ids.distinct()
    }

    fun setSearchMoreExpanded(
        model: AdapterItem.ExpandableHeader,
        isCollapsed: Boolean
    ) {
        val item = model.copy(isCollapsed = isCollapsed)
        // Expanded sections are kept by brochure id: expanding adds the id and collapsing removes
        // it.
        if (!item.isCollapsed) {
            expandedIds.add(BrochureId(item.brochureId))
        } else {
            expandedIds.remove(BrochureId(item.brochureId))
        }
        trackFavoritesSearchMoreButtonClickUseCase(item)
        hasPendingUpdate = true
        // Reloads without a forced refresh and with skipExpandedIds false, so the more-button use
        // case sees the updated set.
        collectFavorites(isSearchOpen = false)
    }

    fun hideToolTip() {
        isPremiumWithEmptyListFlow.value = false
    }

    fun showToolTip() {
        isPremiumWithEmptyListFlow.value = true
    }

    fun onVisibleItemsChanged(
        firstVisibleItemPosition: Int,
        lastVisibleItemPosition: Int
    ) {
        // Negative positions and a repeat of the last handled position are ignored.
        if (lastVisibleItemPosition >= 0 && lastVisibleItemPosition != lastVisibleIndex) {
            val current = brochuresState.value
            val items = if (current is Resource.Success) current.data else null
            if (items != null) {
                // Example: first call with positions 0..4 on 20 items scans 0..6. A next call with
                // 2..8 starts at max(2, 5) + 2 = 7 and scans 7..10. Scrolling back gives a start
                // past the end, so nothing is scanned, and an empty list gives end -1 and no loop.
                val endIndex = min(items.size - 1, lastVisibleItemPosition + 2)
                // Items up to two positions past the previous last visible one were already handled
                val startIndex = max(firstVisibleItemPosition, lastVisibleIndex + 1) +
                    (if (lastVisibleIndex >= 0) 2 else 0)

                for (i in startIndex..endIndex) {
                    val item = items[i]
                    if (item is AdapterItem.SectorItem) {
                        markBrochureAsSeen(item)
                    }
                }
                // Only updated when a Success list exists, so a scroll during loading is handled
                // again once items arrive.
                lastVisibleIndex = lastVisibleItemPosition
            }
        }
    }

    fun markUnreadBrochuresViewed() {
        viewModelScope.launch {
            trackingEventNotifier.track(
                NavigationTrackingEvent(
                    ScreenName.Favorites,
                    screenName = "view_unread_button"
                )
            )

            // Returns without opening anything when there are no unread ids, no loaded list or no
            // matching item.
            val unreadIds = getUnacknowledgedBrochureIdsUseCase()
            if (unreadIds.isEmpty()) return@launch
            val currentItems = brochuresState.value.dataOrNull() ?: return@launch
            val filteredItems = filterUnreadBrochures(currentItems, unreadIds)
            if (filteredItems.isEmpty()) return@launch
            // The first unread item is opened, the rest are queued after it
            val brochuresList = filteredItems.drop(1)
                .filterIsInstance<BrochureContent>()
                .map { Brochure(it.contentId, it.page, null) }
                .distinctBy { it.id }
            // openQuameBex opens nothing unless the first item is a cover, brochure or brochure
            // list item; the queue holds only the remaining BrochureContent items, without
            // duplicate ids.
            openQuameBex(filteredItems.first(), false, "view_unread_button", brochuresList, "")
        }
    }

    fun refreshFavorites() {
        // Restarts filter observing with forceRefresh true, which also reloads for each filter
        // state the manager emits.
        observeFilterState(true)
    }

    fun requestNotificationPermission() {
        viewModelScope.launch {
            handleAllowNotificationPermissionInFavoritesUseCase()
            // The reload starts only after the permission use case returns, since both run in the
            // same coroutine.
            collectFavorites(isSearchOpen = false)
        }
    }

    fun denyNotificationPermission() {
        viewModelScope.launch {
            handleDenyNotificationPermissionInFavoritesUseCase.deny()
            // As with allowing, the reload follows the deny call in the same coroutine.
            collectFavorites(isSearchOpen = false)
        }
    }

    fun trackOfferClick(model: AdapterItem.OfferItem) {
        viewModelScope.launch {
            // The click is tracked before the viewer opens, with position 0 when the item has
            // none.
            trackFavoritesBrochureOfferClickUseCase(model, model.position ?: 0)
            openOfferViewer(model)
        }
    }
}
