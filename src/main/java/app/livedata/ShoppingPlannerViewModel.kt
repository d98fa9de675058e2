/*
 * Backs the shopping list screen: it observes the stored list, adds offer availability to it, runs
 * each list through a fixed chain of mappers and exposes the result, plus the tabs and
 * brochure-only entries, as flows. User actions (add, check, delete, notify, print, share, search)
 * go to use cases inside viewModelScope, and their outcomes come back as one-shot navigation,
 * screen and scroll events. Scrolling to a new or duplicate entry depends on shared state:
 * highlightPending, pendingScrollOfferId, highlightedIndex and the last raw list, which are
 * written by the actions and read on every list emission. It also gathers the ids of what is on
 * screen, or of the empty-screen offers and brochures, for ItemsProvider.getItems.
 */
package app.livedata

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.brochure.StoreFinderParams
import app.clicktracking.ButtonClickEvent
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.content.PageNumber
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.emptyscreen.GetOffersForEmptyScreenUseCase
import app.emptyscreen.ObserveShoppingListEmptyScreenUseCase
import app.emptyscreen.ResetSlEmptyScreenStateUseCase
import app.emptyscreen.SlEmptyScreenGetStartedButtonClickedTrackingUseCase
import app.emptyscreen.SlEmptyScreenIsVisibleTrackingUseCase
import app.emptyscreen.SlEmptyScreenOfferAddButtonClickedTrackingUseCase
import app.emptystate.EmptyScreenState
import app.listitems.ShoppingListItem
import app.errors.ItemAlreadyOnListException
import app.events.SingleLiveEvent
import tracking.ExternalTracking as ExternalTrackingData
import app.feedback.FeedbackNotifier
import app.infocenter.ItemsProvider
import app.listitems.ListItem
import app.listitems.ListItemModel
import app.listitems.NavigationEvent
import app.listitems.OfferSearchSuggestion
import app.listitems.TabItem
import app.listitems.TabModel
import app.listitems.UiEvent
import app.listitems.brochureInfo
import app.listitems.expired
import app.listitems.filterCategory
import app.listitems.id
import app.listitems.suggestions
import app.listitems.unavailable
import app.listitems.value
import app.listmappers.CheckedItemsMapper
import app.listmappers.FooterMapper
import app.listmappers.ItemRemovalHolder
import app.listmappers.ItemStateHolder
import app.listmappers.ScrollPositionHolder
import app.listmappers.TotalCountMapper
import app.locale.LocaleProvider
import location.GetLastUserLocationUseCase
import logging.Logger
import app.mapping.ListMapper
import tracking.offers.OfferClickTracker
import app.offertracking.OfferClickEvent
import app.print.ShowPrintUseCase
import resources.ResourceProvider
import app.screens.TrackingScreen
import app.screens.trackingName
import search.id.SearchIdManager
import searchtracking.EventSource
import searchtracking.EventType
import searchtracking.SearchEvent
import searchtracking.SearchSource
import share.ShowShareUseCase
import app.sharing.ShareListener
import shelf.ShelfLoader
import shelfitems.BrochureItem
import shoppinglist.summary.GetOffersAvailabilityUseCase
import shoppinglist.summary.ObserveShoppingListUseCase
import shoppinglist.summary.OfferSuggestionSearcher
import shoppinglist.summary.ShoppingListHtmlBuilder
import app.shoppinglist.ShoppingListShareTextBuilder
import app.shoppinglisttracking.DeleteItemsEvent
import app.shoppinglisttracking.ExternalTracking
import shoppinglist.events.OfferSource
import app.shoppinglisttracking.TabClickEvent
import app.strings.R
import tracking.TrackingEventNotifier
import shoppinglist.usecase.AddShoppingListItemByModelUseCase
import shoppinglist.usecase.AddShoppingListItemByOfferIdUseCase
import shoppinglist.usecase.AddShoppingListItemByTitleUseCase
import shoppinglist.usecase.CheckItemUseCase
import shoppinglist.usecase.DeleteAllItemsUseCase
import shoppinglist.usecase.DeleteCheckedItemsUseCase
import shoppinglist.usecase.DeleteExpiredItemsUseCase
import shoppinglist.usecase.DeleteShoppingListItemUseCase
import shoppinglist.usecase.UpdateShoppingListNotificationUseCase
import com.taltatia.navigation.NavigationController
import com.taltatia.navigation.NavigationAnimation as NavigationMode
import com.taltatia.settings.PreferencesSettings
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * emptyShoppingListOfferCount is passed to the empty-screen offer lookup, and
 * emptyShoppingListBrochureCount caps how many loaded shelves are kept; both are used once, in
 * init.
 */
class ShoppingPlannerViewModel(
    private val emptyShoppingListBrochureCount: Int,
    private val emptyShoppingListOfferCount: Int,
    private val resourceProvider: ResourceProvider,
    private val observeShoppingListUseCase: ObserveShoppingListUseCase,
    private val getOffersForEmptyScreenUseCase: GetOffersForEmptyScreenUseCase,
    private val getEmptyScreenBrochuresUseCase: ShelfLoader,
    private val checkItemUseCase: CheckItemUseCase,
    private val getShoppingListSearchSuggestionsUseCase: OfferSuggestionSearcher,
    private val deleteShoppingListItemUseCase: DeleteShoppingListItemUseCase,
    private val addShoppingListItemByModelUseCase: AddShoppingListItemByModelUseCase,
    private val addShoppingListItemByOfferIdUseCase: AddShoppingListItemByOfferIdUseCase,
    private val addShoppingListItemByTitleUseCase: AddShoppingListItemByTitleUseCase,
    private val deleteExpiredItemsUseCase: DeleteExpiredItemsUseCase,
    private val getOffersAvailabilityUseCase: GetOffersAvailabilityUseCase,
    private val updateShoppingListNotificationUseCase: UpdateShoppingListNotificationUseCase,
    private val totalCountMapper: TotalCountMapper,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val deleteCheckedItemsUseCase: DeleteCheckedItemsUseCase,
    private val deleteAllItemsUseCase: DeleteAllItemsUseCase,
    private val trackOfferClickUseCase: OfferClickTracker,
    private val getLastUserLocationUseCase: GetLastUserLocationUseCase,
    private val searchIdManager: SearchIdManager,
    observeShoppingListEmptyScreenUseCase: ObserveShoppingListEmptyScreenUseCase,
    private val resetSlEmptyScreenStateUseCase: ResetSlEmptyScreenStateUseCase,
    private val slEmptyScreenIsVisibleTrackingUseCase: SlEmptyScreenIsVisibleTrackingUseCase,
    private val slEmptyScreenGetStartedButtonClickedTrackingUseCase: SlEmptyScreenGetStartedButtonClickedTrackingUseCase,
    private val slEmptyScreenOfferAddButtonClickedTrackingUseCase: SlEmptyScreenOfferAddButtonClickedTrackingUseCase,
    private val getShoppingListShareTextUseCase: ShoppingListShareTextBuilder,
    private val getShoppingListPrintDocumentUseCase: ShoppingListHtmlBuilder,
    private val navigationController: NavigationController,
    private val showShareUseCase: ShowShareUseCase,
    private val showPrintUseCase: ShowPrintUseCase,
    private val feedback: FeedbackNotifier,
    private val preferencesSettings: PreferencesSettings
) : ViewModel(), ItemsProvider {

    // Set by addManualItem before the add starts. While it is true, handleHighlight scrolls to the
    // first item whose filterCategory is 0 and ignores pendingScrollOfferId. It is cleared when
    // that item is found, on a true add result, or when the item is already on the list.
    private var highlightPending = false

    // Holds an offer id string or a manual item title to scroll to. It is matched against offer
    // and temporary-offer ids and text item titles in handleHighlight, and it stays set until a
    // matching row appears.
    private var pendingScrollOfferId: String? = null

    // The last raw list that reached mapItems, before mapping; null until the first emission.
    // showSnackbar uses it to try a scroll at once, without waiting for a new emission.
    private var listItems: List<ListItemModel>? = null

    // Once-only guard for the "notification set" toast in trackItemShown, kept for the life of
    // this instance.
    private var hasTrackedEmptyItem = false

    // The running suggestion lookup. It is cancelled on every new query and in onCleared, so only
    // the latest term can write suggestionsState.
    private var searchJob: Job? = null

    // Each of these strings is fetched the first time it is read, and runBlocking holds the
    // reading thread until getString returns.
    private val notificationSetMessage by lazy {
        runBlocking { resourceProvider.getString(R.string.shopping_list_notification_set) }
    }

    private val listDeleteMessageSuccess by lazy {
        runBlocking { resourceProvider.getString(R.string.shopping_list_item_deleted) }
    }

    private val undoActionLabel by lazy {
        runBlocking { resourceProvider.getString(R.string.shopping_list_undo) }
    }

    // A format string: updateSearchQuery puts the typed term into it for the leading suggestion.
    private val noOfArticlesSuggestionText by lazy {
        runBlocking { resourceProvider.getString(R.string.shopping_list_search_suggestion) }
    }

    private val notificationUnavailableMessage by lazy {
        runBlocking { resourceProvider.getString(R.string.shopping_list_notification_unavailable) }
    }

    private val notificationFailedMessage by lazy {
        runBlocking { resourceProvider.getString(R.string.shopping_list_notification_failed) }
    }

    private val itemAlreadyAddedMessage by lazy {
        runBlocking { resourceProvider.getString(R.string.shopping_list_item_already_added) }
    }

    private val itemAddedMessage by lazy {
        runBlocking { resourceProvider.getString(R.string.shopping_list_item_added) }
    }

    private val loadingItemView = ItemStateHolder()

    // setSelectedIndex is fed highlightedIndex in mapItems. When the holder calls back, the
    // highlight resets to -1, and that emission on highlightIndexFlow makes the list map again.
    private val scrollListener = ScrollPositionHolder {
        setHighlightIndex(-1)
    }

    // When the holder calls back, a fresh timestamp on refreshTrigger makes getTabs and
    // getShoppingListItems recompute from their last list, and the toggle click is tracked.
    private val checkedItemsMapper = CheckedItemsMapper {
        refreshTrigger.tryEmit(System.currentTimeMillis())
        trackingEventNotifier.track(ButtonClickEvent(TrackingScreen.ShoppingPlanner, label = "toggle_checked_items"))
    }

    // Row clicks go to onClickItem, which navigates only for wish-list rows.
    private val itemClickListener = ItemRemovalHolder { model ->
        onClickItem(model)
    }

    // Mirrors the last value sent by setHighlightIndex, so mapItems and handleHighlight can read
    // it without collecting. -1 means no highlight.
    private var highlightedIndex = -1

    // The -1 seed and replay of 1 let the combine in getShoppingListItems emit before any tab is
    // selected.
    private val highlightIndexFlow = MutableSharedFlow<Int>(replay = 1).apply { tryEmit(-1) }

    // Written both by init and by every mapped list emission, so the last writer wins.
    private val hasContentState = MutableStateFlow(false)

    val hasContent: StateFlow<Boolean> = hasContentState.asStateFlow()

    // Ids from the current shopping list, built by mapItemIdsIfEmpty. getItems prefers them over
    // the empty-screen ids.
    private var contentIds: List<String> = emptyList()

    // Loaded once in init, before the brochure ids.
    private var emptyPageOfferIds: List<String> = emptyList()

    private var emptyPageBrochureIds: List<String> = emptyList()

    // Re-emitted to force the item flows to recompute
    private val refreshTrigger = MutableSharedFlow<Long>(replay = 1).apply { tryEmit(System.currentTimeMillis()) }

    // Replaced whole on each lookup, never appended to.
    private val suggestionsState = MutableStateFlow<List<OfferSearchSuggestion>>(emptyList())

    val searchSuggestions: Flow<List<OfferSearchSuggestion>> = suggestionsState.asStateFlow()

    val navigationEvents = SingleLiveEvent<NavigationEvent>()

    val screenEvents = SingleLiveEvent<UiEvent>()

    val scrollEvents = SingleLiveEvent<Int>()

    private val footerMapper = FooterMapper()

    // The use case is invoked once, at construction. Its constructor parameter is not stored.
    val emptyScreenState: Flow<EmptyScreenState> = observeShoppingListEmptyScreenUseCase()

    // Offer ids are set first. If the brochure load fails, the launch returns early, so
    // emptyPageBrochureIds stays empty and hasContent is not updated here.
    init {
        viewModelScope.launch {
            val offers = getOffersForEmptyScreenUseCase(emptyShoppingListOfferCount)
            emptyPageOfferIds = mapPageOffers(offers)

            val brochures = getEmptyScreenBrochuresUseCase.loadSortedShelves().getOrElse { return@launch }
            emptyPageBrochureIds = mapToPageIds(brochures.take(emptyShoppingListBrochureCount))

            // first() starts its own collection of getShoppingListItems, so its onEach steps also
            // run. It takes the first mapped list, which is the raw list emitted before
            // availability arrives, and then cancels the chain.
            hasContentState.emit(
                hasEmptyContent(contentIds, emptyPageOfferIds, emptyPageBrochureIds, getShoppingListItems().first())
            )
        }
    }

    // Tabs are taken from the raw observed items, not the mapped list. refreshTrigger only forces
    // a new emission. Each call builds its own upstream subscription.
    fun getTabs(): Flow<List<TabModel>> =
        combine(observeItems(), refreshTrigger) { items, _ -> items }
            .map { items -> items.filterIsInstance<TabModel>() }

    // The list is mapped again whenever the stored list, refreshTrigger or the highlight index
    // emits. The onEach steps run for every collector, including getShoppingListBrochureItems and
    // the first() in init, and they update shared fields each time.
    fun getShoppingListItems(): Flow<List<ListItemModel>> =
        combine(
            combine(observeItems(), refreshTrigger) { items, _ -> items },
            highlightIndexFlow
        ) { items, _ -> mapItems(items) }
            .onEach { handleHighlight(it) }
            .onEach { items ->
                contentIds = mapItemIdsIfEmpty(items)
                // Uses the same rule as init, with the ids just derived from this mapped list.
                hasContentState.emit(hasEmptyContent(contentIds, emptyPageOfferIds, emptyPageBrochureIds, items))
            }

    // For each stored list, the raw list is emitted first, then the availability-enriched one.
    // flatMapLatest cancels that work when a newer list arrives. For example, if list A is
    // followed by B before availability(A) returns, collectors see A, B, then availability(B).
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun observeItems(): Flow<List<ListItemModel>> =
        observeShoppingListUseCase.observe().flatMapLatest { items ->
            flow {
                emit(items)
                emit(getOffersAvailabilityUseCase(items))
                // emit suspends until downstream has handled the enriched list, so the hint is
                // shown only after it, and never for a superseded list.
                showNotificationHint()
            }
        }

    /** The entries of the list that come from brochures (offers and brochure pages). */
    fun getShoppingListBrochureItems(): Flow<List<ListItemModel>> =
        getShoppingListItems().map { items ->
            items.filter { it is ListItemModel.OfferItemModel || it is ListItemModel.BookmarkItemModel }
        }

    // Example: contentIds is empty, the offer ids are [o1, o2] and the brochure ids are [b1], so
    // the result is [o1, o2, b1]. Once the list has any id-bearing rows, only those ids are
    // returned.
    override fun getItems(): List<String> {
        return if (contentIds.isEmpty()) emptyPageOfferIds + emptyPageBrochureIds else contentIds
    }

    // Text items open a search and track it as a predefined search. Bookmarks open the brochure
    // page. Offers are tracked and then opened. All other models are ignored.
    fun openItemDetail(model: ListItemModel, source: TrackingScreen? = null) {
        when (model) {
            is ListItemModel.TextItemModel -> {
                navigationEvents.value = NavigationEvent.OpenSearch(model.title)
                searchPredefined(model.title)
            }
            is ListItemModel.BookmarkItemModel -> {
                // The page is passed both as a raw value and wrapped in PageNumber.
                navigationEvents.value = NavigationEvent.OpenBrochure(
                    model.brochureId,
                    model.page,
                    model.brochureInfo,
                    "shopping_planner",
                    PageNumber(model.page),
                    Placement.SHOPPING_PLANNER
                )
            }
            is ListItemModel.OfferItemModel -> {
                // This click tracking runs synchronously. A missing publisher is sent as an empty
                // PublisherId.
                trackOfferClickUseCase(
                    model.offerId,
                    model.brochureId,
                    model.publisherId ?: PublisherId(""),
                    "shopping_planner",
                    source?.trackingName() ?: TrackingScreen.ShoppingPlanner.trackingName(),
                    emptyList()
                )
                // The second click event needs the last location, so it is sent from a coroutine.
                // The navigation below does not wait for it.
                viewModelScope.launch {
                    val location = getLastUserLocationUseCase()
                    trackingEventNotifier.track(
                        OfferClickEvent(
                            offerContext = model.offerContext,
                            title = model.title,
                            source = source?.trackingName() ?: "shopping_list",
                            latitude = location.latitude,
                            longitude = location.longitude,
                            publisherId = model.publisherId,
                            format = AdFormat.OfferCard,
                            placement = Placement.SHOPPING_PLANNER,
                            externalTrackingUrls = emptyList()
                        )
                    )
                }
                // Unavailable offers get a dedicated event instead of opening the offer.
                navigationEvents.value = if (model.unavailable) {
                    NavigationEvent.OfferUnavailable
                } else {
                    NavigationEvent.OpenOffer(
                        model.brochureId,
                        model.page,
                        model.brochureInfo,
                        model.offerId,
                        "shopping_planner",
                        AdFormat.OfferCard,
                        Placement.SHOPPING_PLANNER
                    )
                }
            }
            else -> {}
        }
    }

    // pendingScrollOfferId is set before the add starts, so the first emission that contains the
    // offer scrolls to it. Search and empty-screen tracking run at once, whatever the add returns.
    fun addOfferToList(
        offerContext: OfferContext,
        scrollToOffer: Boolean = true,
        query: String? = null,
        source: OfferSource
    ) {
        if (scrollToOffer)
            pendingScrollOfferId = offerContext.offerId.stringId

        viewModelScope.launch {
            addShoppingListItemByOfferIdUseCase(
                offer = offerContext,
                offerSource = source
            )
                .onSuccess {
                    feedback.notify(R.string.shopping_list_item_added_feedback)
                }
                .onFailure { error ->
                    if (error is ItemAlreadyOnListException) {
                        // A duplicate offer also sets the scroll target and scrolls to the
                        // existing row, using the last known list.
                        showSnackbar(itemAlreadyAddedMessage, offerContext.offerId.stringId)
                    } else {
                        Logger.error(error, "Could not add to shopping list").report()
                    }
                }
        }

        if (query != null)
            trackSearch(query, EventSource.SUGGESTED, EventType.MANUAL)

        if (source == OfferSource.OFFER_ON_SHOPPING_PLANNER)
            slEmptyScreenOfferAddButtonClickedTrackingUseCase()
    }

    // highlightPending is set first. A true result clears it and sets the title as the scroll
    // target after the snackbar, so the next emission scrolls to that text row. A false result
    // leaves it pending, so the first row with filterCategory 0 is scrolled to instead. Feedback
    // fires on any successful result. The manual search is tracked whatever the outcome.
    fun addManualItem(title: String) {
        highlightPending = true
        viewModelScope.launch {
            addShoppingListItemByTitleUseCase(title, OfferSource.OFFER_ON_SHOPPING_PLANNER)
                .onSuccess { isSucceeded ->
                    if (isSucceeded) {
                        highlightPending = false
                        showSnackbar(itemAddedMessage)
                        pendingScrollOfferId = title
                    }
                    // Runs on every successful result, including false.
                    feedback.notify(R.string.shopping_list_item_added_feedback)
                }
                .onFailure { error ->
                    if (error is ItemAlreadyOnListException) {
                        highlightPending = false
                        // Passing the title makes showSnackbar scroll to the existing text row at
                        // once.
                        showSnackbar(itemAlreadyAddedMessage, title)
                    } else {
                        Logger.error(error, "Could not add to shopping list").report()
                    }
                }
        }
        trackSearch(title, EventSource.MANUAL, EventType.MANUAL)
    }

    fun checkItem(model: ListItemModel, checked: Boolean) {
        // Only ListItem rows whose checked state actually changes reach the use case, so repeated
        // taps with the same value do nothing.
        if (model is ListItem && model.isChecked != checked) {
            // The mapper is told about the toggle before the use case runs.
            checkedItemsMapper.setItemToggled(true)
            viewModelScope.launch {
                checkItemUseCase(model.itemId, checked)
                    .onSuccess { isChecked ->
                        if (isChecked) {
                            // Feedback is shown only when the use case reports the item as
                            // checked.
                            feedback.notify(R.string.shopping_list_item_checked_feedback)
                        }
                    }
                    .onFailure {
                        Logger.error(it, "Could not set check for item ${model.id} = $checked").report()
                    }
            }
        }
    }

    fun deleteItem(model: ListItemModel) {
        viewModelScope.launch {
            deleteShoppingListItemUseCase(
                (model as ListItem).itemId,
                OfferSource.OFFER_ON_SHOPPING_PLANNER
            )
                .onSuccess { deletedItem ->
                    val message = String.format(LocaleProvider.current(), listDeleteMessageSuccess, deletedItem.title)
                    screenEvents.postValue(
                        UiEvent.ShowSnackbar(message, undoActionLabel) { reAddItem(deletedItem) }
                    )
                }
                .onFailure {
                    Logger.error(it, "Could not delete shopping list item: $model").report()
                }
        }
    }

    // Undo puts back the whole stored item. A failure is only logged and is not shown to the user.
    private fun reAddItem(item: ShoppingListItem) {
        viewModelScope.launch {
            addShoppingListItemByModelUseCase(item, OfferSource.OFFER_ON_SHOPPING_PLANNER)
                .onFailure {
                    Logger.error(it, "Could not re-add shopping list item: $item").report()
                }
        }
    }

    // On success with checked true, trackItemShown may show the one-time toast. Unchecking shows
    // nothing.
    fun updateNotification(model: ListItemModel, checked: Boolean) {
        viewModelScope.launch {
            updateShoppingListNotificationUseCase((model as ListItem).itemId, checked)
                .onSuccess {
                    if (checked) trackItemShown(model)
                }
                .onFailure { error ->
                    if (error is UpdateShoppingListNotificationUseCase.NotificationsDisabledException) {
                        screenEvents.postValue(UiEvent.RequestNotificationPermission)
                    }
                    if (error is UpdateShoppingListNotificationUseCase.NotificationUnavailableException) {
                        screenEvents.postValue(UiEvent.ShowSnackbar(notificationUnavailableMessage))
                    }
                    if (error is UpdateShoppingListNotificationUseCase.NotificationUpdateFailedException) {
                        screenEvents.postValue(UiEvent.ShowSnackbar(notificationFailedMessage))
                    }
                    Logger.error(error, "Could not update the notification shopping list item: $model").report()
                }
        }
    }

    // The click is tracked at once, before the print document is built in the coroutine.
    fun openPrint() {
        viewModelScope.launch {
            val shoppingListPrintText = getShoppingListPrintDocumentUseCase()
            showPrintUseCase(resourceProvider.getString(R.string.shopping_list_title), shoppingListPrintText)
        }

        trackingEventNotifier.track(ButtonClickEvent(TrackingScreen.ShoppingPlannerHeader, label = "print_button"))
    }

    // The header click is tracked at once. The share target chosen later is tracked by
    // ShareActionListener.
    fun openShareMenu() {
        viewModelScope.launch {
            val text = getShoppingListShareTextUseCase()
            showShareUseCase(
                resourceProvider.getString(R.string.shopping_list_title),
                text,
                ShareActionListener(trackingEventNotifier)
            )
        }

        trackingEventNotifier.track(ButtonClickEvent(TrackingScreen.ShoppingPlannerHeader, label = "share_icon"))
    }

    fun openOverflow() {
        trackingEventNotifier.track(ButtonClickEvent(TrackingScreen.ShoppingPlannerHeader, label = "overflow_menu"))
    }

    fun cancelAction() {
        trackingEventNotifier.track(DeleteItemsEvent(DeleteItemsEvent.CancelAction.CANCEL_BUTTON))
    }

    fun refreshEmptyScreen() {
        resetSlEmptyScreenStateUseCase()
    }

    fun markEmptyItemTracked() {
        slEmptyScreenIsVisibleTrackingUseCase()
    }

    // Only records the empty screen's get-started click; nothing is built or printed here.
    fun openPrintDocument() {
        slEmptyScreenGetStartedButtonClickedTrackingUseCase()
    }

    // A selected tab highlights its own index, and anything else clears the highlight. Each emits
    // on highlightIndexFlow and remaps the list. Only selections are tracked.
    fun selectTab(model: TabItem, tabPosition: Int) {
        setHighlightIndex(if (model.selected) model.index else -1)
        if (model.selected)
            trackingEventNotifier.track(TabClickEvent(model.name, tabPosition))
    }

    // The result is not read here. Any change reaches the screen only through the observed list
    // flow.
    fun deleteCheckedItems() {
        viewModelScope.launch {
            deleteCheckedItemsUseCase()
        }
    }

    fun deleteExpiredItems() {
        viewModelScope.launch {
            deleteExpiredItemsUseCase()
        }
    }

    fun deleteAllItems() {
        viewModelScope.launch {
            deleteAllItemsUseCase()
        }
    }

    // Terms shorter than 3 characters clear the suggestions. For example, "mi" gives an empty
    // list, while "milk" starts a lookup whose results follow a leading entry built from the term.
    fun updateSearchQuery(query: String) {
        searchJob?.cancel()

        val term = if (query.length >= 3) query else null
        if (term != null) {
            searchJob = viewModelScope.launch {
                getShoppingListSearchSuggestionsUseCase(term)
                    .onSuccess { suggestions ->
                        val title = String.format(noOfArticlesSuggestionText, term)

                        // Leading entry that searches for the typed term itself
                        val termSuggestion = OfferSearchSuggestion(
                            brochureId = BrochureId(""),
                            pageNumber = 0,
                            offerId = null,
                            offerName = title,
                            offerImage = null,
                            suggestionName = term,
                            publisherId = PublisherId(""),
                            publisherName = null,
                            regularPrice = null,
                            reducedPrice = null,
                            unitPrice = null,
                            placement = Placement.OFFER_SUGGESTION,
                            format = AdFormat.OfferSuggestion,
                            externalTracking = ExternalTrackingData.empty()
                        )
                        // The term entry is always first, followed by the looked-up suggestions.
                        suggestionsState.emit(listOf(termSuggestion) + suggestions)
                    }
                    .onFailure {
                        // On failure the previous suggestions stay as they are.
                        Logger.warn(it, "Error loading suggestions")
                    }
            }
        } else {
            // tryEmit on a MutableStateFlow always succeeds, so the list is cleared at once.
            suggestionsState.tryEmit(emptyList())
        }
    }

    private fun searchPredefined(query: String) {
        trackSearch(query, EventSource.PREDEFINED, EventType.FEATURE)
    }

    private fun trackSearch(
        query: String,
        searchType: EventSource,
        searchTriggerType: EventType,
    ) {
        // Each search event carries the current id from searchIdManager and the shopping planner
        // search source.
        trackingEventNotifier.track(
            SearchEvent(
                query,
                searchIdManager.getSearchId(),
                searchType,
                searchTriggerType,
                SearchSource.SHOPPING_PLANNER.value
            )
        )
    }

    // Posts a styled toast event. With an id, it also sets the scroll target and tries it at once
    // against listItems, so an existing row is scrolled to without a new emission.
    private fun showSnackbar(message: String, offerId: String? = null) {
        screenEvents.postValue(UiEvent.StyledToastEvent(message))

        if (offerId != null) {
            pendingScrollOfferId = offerId
            handleHighlight(listItems)
        }
    }

    private fun showNotificationHint() {
        // The flag is stored in preferences, so the hint is shown only while that setting is still
        // false.
        if (preferencesSettings.notificationHintShown) return
        preferencesSettings.notificationHintShown = true
        screenEvents.postValue(UiEvent.ShowNotificationHint)
    }

    // The field and the flow are updated together so their values match. The emission makes
    // getShoppingListItems map again.
    private fun setHighlightIndex(index: Int) {
        highlightedIndex = index
        highlightIndexFlow.tryEmit(index)
    }

    private fun onClickItem(item: ListItemModel.WishListItemModel) {
        // Navigates only when both brochureId and offerId are present.
        item.brochureId?.let { brochureId ->
            item.offerId?.let { offerId ->
                trackingEventNotifier.track(ExternalTracking(offerId))
                navigationController.navigate(
                    StoreFinderParams(brochureId, source = "WishListScreen"),
                    StoreFinderParams::class.java,
                    null,
                    null,
                    NavigationMode.DEFAULT
                )
            }
        }
    }

    // Shows the notification info once, for an offer that had no notification yet
    private fun trackItemShown(model: ListItemModel) {
        // Only the first qualifying offer shows the toast.
        if (hasTrackedEmptyItem) return
        val offerItem = model as? ListItemModel.OfferItemModel
        // Non-offer rows and expired offers neither show the toast nor use up the once-only guard.
        if (offerItem != null && !offerItem.expired) {
            screenEvents.postValue(UiEvent.StyledToastEvent(notificationSetMessage))
            hasTrackedEmptyItem = true
        }
    }

    // Runs on every mapped emission and from showSnackbar. In pending-highlight mode, a highlight
    // other than -1 or 0 is cleared first. That remaps the list and calls this again, and the next
    // pass scrolls to the first filterCategory-0 row. Otherwise the target is looked up. For
    // example, with target "123" and rows [header, offer 123], position 1 is posted and the target
    // is cleared.
    private fun handleHighlight(listItems: List<ListItemModel>?) {
        if (highlightPending) {
            if (!listOf(-1, 0).contains(highlightedIndex)) {
                setHighlightIndex(-1)
                return
            }
            val items = listItems ?: return
            val position = items.indexOfFirst { it.filterCategory == 0 }
            if (position != -1) {
                scrollEvents.postValue(position)
                highlightPending = false
            }
            // The pending-highlight mode returns here, so the scroll target is not checked in the
            // same pass.
            return
        }
        pendingScrollOfferId?.let { offerId ->
            val position = listItems?.indexOfFirst {
                when (it) {
                    is ListItemModel.OfferItemModel -> it.offerId == OfferId(offerId)
                    is ListItemModel.TemporaryOfferItemModel -> it.offerId == OfferId(offerId)
                    is ListItemModel.TextItemModel -> it.title == offerId
                    else -> false
                }
            } ?: -1
            if (position > -1) {
                scrollEvents.postValue(position)
                pendingScrollOfferId = null
            } else if (highlightedIndex != -1) {
                setHighlightIndex(-1)
            }
        }
    }

    // True if the list has id-bearing rows, or if the list is empty and any empty-screen offer or
    // brochure is known. A list holding only text items gives false.
    fun hasEmptyContent(
        contentIds: List<String>,
        emptyPageOfferIds: List<String>,
        emptyPageBrochureIds: List<String>,
        shoppingListContent: List<ListItemModel>
    ): Boolean {
        return contentIds.isNotEmpty() ||
                (shoppingListContent.isEmpty() && emptyPageBrochureIds.size + emptyPageOfferIds.size > 0)
    }

    // listItems keeps the raw list, and the scroll holder gets the current highlight before
    // mapping. The mappers run in the order written, each on the previous output. A null input
    // gives an empty list.
    private fun mapItems(allItems: List<ListItemModel>?): List<ListItemModel> {
        listItems = allItems
        scrollListener.setSelectedIndex(highlightedIndex)
        return allItems
            ?.mapWith(scrollListener)
            ?.mapWith(loadingItemView)
            ?.mapWith(itemClickListener)
            ?.mapWith(checkedItemsMapper)
            ?.mapWith(totalCountMapper)
            ?.mapWith(footerMapper)
            ?: emptyList()
    }

    // The in and out variance lets a mapper declared for a wider list type run on this list.
    private fun <T> List<T>.mapWith(mapper: ListMapper<in List<T>, out List<T>>): List<T> {
        return mapper.map(this)
    }

    // BrochureContent is the only branch handled, and each becomes its brochure id, in order.
    fun mapToPageIds(emptyPageBrochureItems: List<BrochureItem>): List<String> {
        return emptyPageBrochureItems.map {
            when (it) {
                is BrochureItem.BrochureContent -> it.brochureId
            }
        }
    }

    // A null offer list gives no ids.
    fun mapPageOffers(emptyPageOfferItems: List<EmptyScreenState.OfferItem>?): List<String> {
        return emptyPageOfferItems?.map { it.offerId } ?: emptyList()
    }

    // The name aside, ids are collected whether or not the list is empty. Bookmarks give brochure
    // ids. Offers and temporary offers give offer ids. Suggestion rows give one id per clipping,
    // in order, and duplicates are kept. All other row types add nothing.
    fun mapItemIdsIfEmpty(shoppingListItems: List<ListItemModel>?): List<String> {
        if (shoppingListItems == null) return emptyList()

        val shoppingListIDs = mutableListOf<String>()

        shoppingListItems.forEach {
            when (it) {
                is ListItemModel.BookmarkItemModel -> {
                    shoppingListIDs.add(it.brochureId.stringId)
                }
                is ListItemModel.OfferItemModel -> {
                    shoppingListIDs.add(it.offerId.value)
                }
                is ListItemModel.OfferSuggestionsItemModel -> {
                    it.suggestions.forEach { offer_item ->
                        shoppingListIDs.add(offer_item.clipping.id)
                    }
                }
                is ListItemModel.TemporaryOfferItemModel -> {
                    shoppingListIDs.add(it.offerId.value)
                }
                is ListItemModel.ListHeaderItemModel,
                is ListItemModel.ListFooterItemModel,
                is ListItemModel.FiltersItemModel,
                is ListItemModel.SectionHeaderItemModel,
                is ListItemModel.PlaceholderItemModel,
                is ListItemModel.WishListItemModel,
                is ListItemModel.TextItemModel -> {}
            }
        }

        return shoppingListIDs
    }

    // viewModelScope is also cancelled here, which stops the other launched work.
    override fun onCleared() {
        super.onCleared()
        searchJob?.cancel()
    }

    // Tracks which share target was picked, by package name, or "Unknown" when none is given.
    private class ShareActionListener(
        private val trackingEventNotifier: TrackingEventNotifier
    ) : ShareListener {
        override fun onShare(packageName: String?) {
            trackingEventNotifier.track(
                ButtonClickEvent(TrackingScreen.ShoppingPlannerShare, label = packageName ?: "Unknown")
            )
        }
    }
}
