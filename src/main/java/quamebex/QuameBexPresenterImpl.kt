/*
 * Implements the static viewer page presenter on top of a brochure repository, a tracking notifier
 * and a favorite toggle. init stores the launch arguments and prefetches the brochure, and
 * setPageListener supplies the page listener and view. load, which onStart repeats while nothing
 * is loaded, fetches the brochure in a coroutine, keeps the model in loaded and pushes title,
 * info, queue and favorite state to the view. Most callbacks record a QuameBexActionEvent, and
 * several return before acting while nothing is loaded. destroy cancels the load and drops the
 * view.
 */
package quamebex

import android.content.Intent
import androidx.fragment.app.Fragment
import app.brochure.NextBrochuresQueue
import app.brochure7.AdFormat
import app.brochure7.BrochureAction as TrackingAction
import app.brochure7.BrochureId
import app.brochure7.FavoriteIdUtils
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure7.SourceType
import app.brochure7.StoreId
import app.navigation.BackButtonClick
import brochure.queue.state.BrochureQueueState
import brochure.viewer.BrochurePageListener
import brochure.viewer.BrochureRepository
import brochure.viewer.BrochureSwipeListener
import com.taltatia.common.event.TrackingEvent
import com.taltatia.images.view.TaltatiaImageView
import core.ScreenVisitIds
import favorites.usecase.ToggleFavoriteUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import logging.Logger
import offermodel.OfferDetailsItem
import torladex.ViewerPageListener
import tracking.ExternalTracking
import tracking.TrackingEventNotifier
import viewer.BrochureViewModel

/** The user saw the brochure [brochureId] in the static viewer. */
data class QuameBexViewEvent(
    val brochureId: String,
    val engagementId: String,
    val page: Int,
    val layoutMode: String,
    val action: TrackingAction,
    val fromBackButton: BackButtonClick?,
    val placement: String?,
    val element: String?,
    val feature: String?,
    val pageType: String,
    val query: String,
    val offerId: String?,
) : TrackingEvent()

/** The user did [action] on [element] of the static viewer of [brochureId]. */
data class QuameBexActionEvent(
    val brochureId: String,
    val engagementId: String,
    val element: String,
    val action: String,
) : TrackingEvent()

class QuameBexPresenterImpl(
    private val brochureRepository: BrochureRepository,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val toggleFavoriteUseCase: ToggleFavoriteUseCase,
) : QuameBexPresenter {

    /**
     * Taken from the page listener and cleared in destroy; every view call goes through ?. so
     * calls without a view change nothing on screen.
     */
    private var view: QuameBexView? = null
    private var pageListener: ViewerPageListener? = null
    /**
     * The same instance savedState returns, so the page saves and restores straight into the
     * fields that goToPage, finishQueue and setBackNavigation change.
     */
    private val state = QuameBexPresenter.SavedState()

    /**
     * Empty until init sets it; load returns without work while the id is empty.
     */
    private var brochureId: BrochureId = BrochureId("")
    private var engagementId: String = ScreenVisitIds.newId()
    private var pageType: String = "Offers"
    private var placement: Placement = Placement.defaultPlacement()
    private var feature: String? = null
    private var queue: NextBrochuresQueue? = null
    private var campaignId: String? = null
    private var userNavigationController = false
    private var autoRotation = false
    /**
     * Set only by a successful load; while it is null, onStart loads again, onResume skips the
     * preload and the menu, favorite and store handlers return early.
     */
    private var loaded: BrochureViewModel? = null
    private var linkouts: List<OfferDetailsItem.Linkout> = emptyList()
    /**
     * The running load, kept so load can refuse a second one while it runs and destroy can cancel
     * it.
     */
    private var loadJob: Job? = null
    private var isFavorite = false

    /** The page passes its own coordinates with the offer when it has them; this is the rest. */
    private val unknownLocation = location.UserLocation(0.0, 0.0, location.UserLocation.Address("", null))

    override fun init(
        brochureId: BrochureId,
        landingPageType: String,
        engagementId: String,
        searchId: String?,
        initialPage: Int,
        offerId: OfferId?,
        storeId: StoreId?,
        pageType: String,
        adFormat: AdFormat,
        placement: String?,
        childFeature: String?,
        feature: String?,
        element: String?,
        nextBrochuresQueue: NextBrochuresQueue?,
        badge: OfferLabel?,
        favoriteId: FavoriteIdUtils?,
        referrer: String?,
        scope: CoroutineScope,
    ) {
        this.brochureId = brochureId
        this.engagementId = engagementId
        this.pageType = pageType
        this.placement = placement?.let(::Placement) ?: Placement.defaultPlacement()
        this.feature = feature
        this.queue = nextBrochuresQueue
        // Negative start pages are clamped, so initialPage -2 gives 0; the upper bound is applied
        // later in onBrochureLoaded against the page count.
        state.currentPage = initialPage.coerceAtLeast(0)
        brochureRepository.prefetchBrochure(brochureId.stringId)
    }

    override fun setPageListener(listener: BrochurePageListener) {
        // A listener that is not a ViewerPageListener is ignored, and the previous listener and
        // view stay in place.
        val pageListener = listener as? ViewerPageListener ?: return
        this.pageListener = pageListener
        view = pageListener.view
    }

    override fun load(scope: CoroutineScope) {
        // A completed or cancelled job is no longer active, so a later call, such as onStart after
        // a failed load, starts a new load.
        if (brochureId.stringId.isEmpty() || loadJob?.isActive == true) return
        view?.setLoading(true)
        loadJob = scope.launch {
            // The success value is destructured by position: the first component is the brochure
            // and the third the queue state, while the second is not used.
            brochureRepository.loadBrochure(brochureId.stringId, placement, queue, scope)
                .onSuccess { (brochure, _, queueState) ->
                    val overlayOffers = brochure.pages.flatMap { it.offers }
                    // From here on loaded is non-null, which enables the menu handlers and stops
                    // onStart from loading again.
                    val model = BrochureViewModel(brochure)
                    loaded = model
                    view?.setLoading(false)
                    view?.setTitle(brochure.title, brochure.validity)
                    view?.showBrochure(model, overlayOffers.isNotEmpty())
                    view?.showBrochureInfo(
                        brochure.id.stringId,
                        brochure.publisherId.stringId,
                        brochure.publisherName,
                        brochure.publisherLogo,
                        overlayOffers.isNotEmpty(),
                    )
                    view?.setOffersVisible(true)
                    // Without a queue from init, the next button gets null instead of the loaded
                    // queue state.
                    view?.setNextButtonState(if (queue != null) queueState else null)
                    // first() suspends until the favorite flow emits once, so the favorite icon
                    // appears only after that first value.
                    isFavorite = brochureRepository.observeFavorable(brochure).first()
                    if (isFavorite) view?.showFavoriteActiveIcon() else view?.showFavoriteIcon()
                }
                .onFailure {
                    // loaded stays null on failure, so the next onStart tries the load again.
                    Logger.error(it, "Could not load brochure ${brochureId.stringId}").log()
                    view?.setLoading(false)
                    view?.showError()
                }
        }
    }

    override fun setUserNavigationController(isUserNavigationController: Boolean) {
        userNavigationController = isUserNavigationController
    }

    override fun isUserNavigationController(): Boolean = userNavigationController

    override fun setCampaignId(campaignId: String?) {
        this.campaignId = campaignId
    }

    override fun campaignId(): String? = campaignId

    override fun engagementId(): String = engagementId

    override fun currentPage(): Int = state.currentPage

    override fun savedState(): QuameBexPresenter.SavedState = state

    override fun showPreview(previewUrl: String?, transitionName: String?, onFinished: () -> Unit) {
        // The preview stands in for the brochure until its pages are loaded; the postponed enter
        // transition can start right away.
        onFinished()
    }

    override fun trackBrochureView(
        latitude: Double?,
        longitude: Double?,
        query: String,
        layoutMode: String,
        action: TrackingAction,
        fromBackButton: BackButtonClick?,
        placement: Placement?,
        element: String?,
        favoriteType: SourceType?,
        offerId: OfferId?,
    ) {
        // Pages are stored zero-based and reported one-based, so currentPage 0 is tracked as page
        // 1. placement is the argument here, not the field set in init.
        trackingEventNotifier.track(
            QuameBexViewEvent(
                brochureId = brochureId.stringId,
                engagementId = engagementId,
                page = state.currentPage + 1,
                layoutMode = layoutMode,
                action = action,
                fromBackButton = fromBackButton,
                placement = placement?.value,
                element = element,
                feature = feature,
                pageType = pageType,
                query = query,
                offerId = offerId?.stringId,
            ),
        )
    }

    /**
     * Every action event carries the brochure id and engagement id; before init these are the
     * empty id and the presenter's own generated id.
     */
    private fun trackAction(element: String, action: String) {
        trackingEventNotifier.track(QuameBexActionEvent(brochureId.stringId, engagementId, element, action))
    }

    override fun trackQuery(query: String) = trackAction("query", query)

    override fun onResume(query: String, layoutMode: String, offerId: OfferId?) {
        if (loaded != null) view?.preloadBrochure(brochureId.stringId)
    }

    override fun onStart(scope: CoroutineScope) {
        if (loaded == null) load(scope)
    }

    override fun onOrientationChanged(layoutMode: String) = trackAction("layout", layoutMode)

    override fun onBrochureLeave(action: TrackingAction) = trackAction("brochure", "leave_${action.value}")

    override fun destroy() {
        // Cancelling first keeps a running load from writing to the view being dropped; once view
        // and listener are null, later callbacks do nothing.
        loadJob?.cancel()
        loadJob = null
        view = null
        pageListener = null
    }

    /**
     * True only when init received a queue that still has brochures.
     */
    override fun hasQueue(): Boolean = queue?.hasBrochures() == true

    /**
     * True once finishQueue has run or no brochures remain; with no queue at all it is true even
     * though finishQueue never ran.
     */
    override fun isQueueFinished(): Boolean = state.queueFinished || queue?.hasBrochures() != true

    override fun finishQueue() {
        // Kept in state, so a page restored from SavedState still treats the queue as finished.
        state.queueFinished = true
        view?.setNextButtonState(BrochureQueueState.Finished.create(queue))
        view?.resetViewer()
    }

    override fun openNextBrochure(scope: CoroutineScope) = loadNextBrochure(scope, false)

    override fun loadNextBrochure(scope: CoroutineScope, withInfiniteScroll: Boolean) {
        // An empty or absent queue ends the queue instead of moving on.
        val next = queue?.firstBrochureOrNull()
        if (next == null) {
            finishQueue()
            return
        }
        trackAction(if (withInfiniteScroll) "infinite_scroll" else "next_brochure_button", "click")
        view?.preloadBrochure(next.id)
        pageListener?.brochureFragment?.let { view?.refresh() }
        // The viewer activity goes on to the next page of its pager, which holds the queue's next
        // brochure: at once after the infinite scroll, as a smooth scroll after a button.
        ((view as? Fragment)?.activity as? BrochureSwipeListener)?.run { if (withInfiniteScroll) onSwipeRight() else onZoomIn() }
    }

    override fun setBackNavigation(isBackNavigation: Boolean) {
        state.isBackNavigation = isBackNavigation
    }

    override fun onReturnToFirstPage() {
        goToPage(0)
    }

    override fun goToPage(pageNumber: Int) {
        // Negative numbers become 0, and the clamped value is both stored and passed on, so
        // goToPage(-1) shows page 0.
        state.currentPage = pageNumber.coerceAtLeast(0)
        pageListener?.brochureFragment?.goToPage(state.currentPage)
    }

    override fun setAutoRotation(enabled: Boolean) {
        autoRotation = enabled
    }

    override fun onOverviewOpened() = trackAction("page_overview", "open")

    override fun onMenuInfoClicked() {
        trackAction("menu_info", "click")
        // The click is tracked even when nothing is loaded; showing the details needs the loaded
        // brochure.
        val brochure = loaded?.brochure ?: return
        view?.showBrochureDetails(brochure.id.stringId, brochure.publisherId.stringId, brochure.publisherName)
    }

    override fun onFavoriteClicked(scope: CoroutineScope) {
        val brochure = loaded?.brochure ?: return
        scope.launch {
            // A failed toggle is logged and ends the launch block, leaving isFavorite, tracking
            // and the icon as they were.
            isFavorite = toggleFavoriteUseCase(brochure, "brochure_viewer").getOrElse {
                Logger.error(it, "Could not change the favorite state of brochure ${brochureId.stringId}").log()
                return@launch
            }
            trackAction("menu_favorite", if (isFavorite) "add" else "remove")
            if (isFavorite) view?.showFavoriteActiveIcon() else view?.showFavoriteIcon()
        }
    }

    override fun onMenuSearchClicked() {
        trackAction("menu_search", "click")
        val brochure = loaded?.brochure ?: return
        view?.trackPage(brochure.id.stringId, state.currentPage, brochure.publisherId.stringId)
    }

    override fun onMenuShareClicked() {
        trackAction("menu_share", "click")
        val brochure = loaded?.brochure ?: return
        // A plain-text share with the title as subject and "publisher: title" as text, such as
        // "Store: Weekly offers".
        val share = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, brochure.title)
            .putExtra(Intent.EXTRA_TEXT, "${brochure.publisherName}: ${brochure.title}")
        view?.launcher?.launch(Intent.createChooser(share, brochure.title))
    }

    override fun onShoppingListClicked() {
        trackAction("menu_shopping_list", "click")
        view?.openShoppingList()
    }

    override fun onStoreMenuClicked() = onStoreInfoClicked()

    override fun onStoreInfoClicked() {
        trackAction("store_info", "click")
        val brochure = loaded?.brochure ?: return
        view?.showBrochureDetails(brochure.id.stringId, brochure.publisherId.stringId, brochure.publisherName)
    }

    override fun onStoreTabShown() = trackAction("store_tab", "show")

    override fun setLinkoutItems(items: List<OfferDetailsItem.Linkout>) {
        linkouts = items
        // Only the first linkout is shown, and only when the view is a QuameBexFragment2; an empty
        // list shows nothing.
        linkouts.firstOrNull()?.let { (view as? torladex.QuameBexFragment2)?.showOfferDetail(it) }
    }

    /**
     * The offer id becomes part of the element, so offer 42 is tracked as offer_42.
     */
    override fun onOfferViewed(offerContext: OfferContext) = trackAction("offer_${offerContext.offerId.stringId}", "view")

    override fun onOfferOpened(offerContext: OfferContext) = trackAction("offer_${offerContext.offerId.stringId}", "open")

    override fun onOfferClicked(
        offerContext: OfferContext,
        name: String,
        publisherName: String?,
        position: Int,
        publisherId: String?,
        contentOrigin: String,
        externalTracking: ExternalTracking,
        source: String,
    ) {
        // The source is appended to the action, so source swipe gives click_swipe, and the same
        // source goes on to the view.
        trackAction("offer_${offerContext.offerId.stringId}", "click_$source")
        view?.openOffer(offerContext, source, publisherName, unknownLocation, contentOrigin)
    }

    override fun openOffer(
        offerId: OfferId,
        contentOrigin: String?,
        placement: Placement,
        adFormat: AdFormat,
        isOfferClickTracked: Boolean,
        sourcePosition: Int?,
        sourceFeature: String?,
    ) {
        // Callers that already tracked the click pass isOfferClickTracked true, so it is not
        // counted twice.
        if (!isOfferClickTracked) trackAction("offer_${offerId.stringId}", "click_${placement.value}")
        // Uses the first loaded page listing this offer; if nothing is loaded or no page has it,
        // page 1 is used.
        val page = loaded?.pages()?.firstOrNull { page -> page.offers.any { it.offerContext.offerId == offerId } }?.pageNumber ?: 1
        view?.openOffer(
            OfferContext(offerId, brochureId, page),
            sourceFeature ?: pageType,
            loaded?.brochure?.publisherName,
            unknownLocation,
            contentOrigin,
        )
    }

    /**
     * Only a QuameBexFragment2 view opens the other brochure; with any other view the call does
     * nothing.
     */
    override fun openBrochure(
        brochureId: String,
        isDynamic: Boolean,
        sourceType: String,
        sourceElement: String,
        sourceFeature: String,
        sourcePlacement: Placement,
        sourceAdFormat: AdFormat,
        externalTracking: ExternalTracking,
        imageView: TaltatiaImageView?,
    ) {
        (view as? torladex.QuameBexFragment2)?.openBrochureWithImage(
            brochureId, null, isDynamic, sourceType, sourceElement, sourceFeature,
            sourcePlacement, sourceAdFormat, imageView, null,
        )
    }

    override fun onOtherBrochureOpened() = trackAction("other_brochure", "open")

    /**
     * Shows the pages, then moves to the saved page clamped to the last index: page 7 with 5 pages
     * gives 4, and 0 pages give 0.
     */
    override fun onBrochureLoaded(scope: CoroutineScope, pageCount: Int, brochureViewModel: BrochureViewModel) {
        pageListener?.brochureFragment?.showPages(brochureViewModel.brochure, queue)
        goToPage(state.currentPage.coerceAtMost((pageCount - 1).coerceAtLeast(0)))
    }
}
