/*
 * Drives the static brochure viewer for a BrochureScreen that is attached by bind and released by
 * destroy or onViewDestroyed. trackBrochureView records the entry data and starts loadBrochure.
 * The load's result sets brochure, clippings and queue state and pushes them to the view. Most
 * other handlers return early until brochure is set. currentPage is the shared position read by
 * page callbacks, auto-scroll, tracking and the overlay. clippings is matched by offer id both in
 * the overlay and in the clip toggles.
 */
package brochure.viewer

import android.graphics.Rect
import app.brochure.NextBrochuresQueue
import app.brochure2.Brochure
import app.brochure2.ImageQuality
import app.brochure2.Linkout
import app.brochure2.OverlayOffer
import app.brochure6.SimilarAroundBrochuresUseCase
import app.brochure7.AdFormat
import app.brochure7.BrochureAction
import app.brochure7.BrochureId
import app.brochure7.FavoriteIdUtils
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure7.SourceType as FavoriteType
import app.brochure7.StoreId
import app.dyco.DycoEvent
import app.imagelist.ListItemModels
import app.navigation.BackButtonClick
import app.preferences2.OrientationModeProvider
import analytics.brochure.OfferViewEvent
import brochure.expiry.BrochureExpiredException
import brochure.queue.StoreBrochureResolver
import brochure.queue.state.BrochureQueueState
import brochure.tracking.BrochureClickEvent
import brochure.tracking.BrochureScrollEvent
import com.taltatia.images.view.TaltatiaImageView
import com.taltatia.settings.PreferencesSettings
import coroutines.CoroutineContextProvider
import domain.Location
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import location.GetLastUserLocationUseCase
import logging.Logger
import resources.ResourceProvider
import share.ShowShareUseCase
import shelf.GetShelfSortingUseCase
import similar.IsSimilarAroundEnabledUseCase
import tracking.ExternalTracking
import tracking.TrackingEventNotifier

/**
 * The static viewer's presenter: loads the brochure with its pages, offers, clippings and queue
 * state through [BrochureRepository], keeps the current page, and clips or unclips the offers the
 * user taps to the shopping list. Pages are counted from 0 (pager positions).
 */
class BrochurePresenter internal constructor(
    private val brochureRepository: BrochureRepository,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val preferencesSettings: PreferencesSettings,
    private val coroutineContextProvider: CoroutineContextProvider,
    private val quameBexSharedHelper: QuameBexSharedHelper,
    private val orientationModeProvider: OrientationModeProvider,
    private val getLastUserLocationUseCase: GetLastUserLocationUseCase,
    private val getShelfSortingUseCase: GetShelfSortingUseCase,
    private val showShareUseCase: ShowShareUseCase,
    private val resourceProvider: ResourceProvider,
    private val storeBrochureResolver: StoreBrochureResolver,
    private val isSimilarAroundEnabledUseCase: IsSimilarAroundEnabledUseCase,
    private val similarAroundBrochuresUseCase: SimilarAroundBrochuresUseCase,
) : BrochureScreenPresenter {

    /**
     * Null before bind and after release, and every view call goes through it, so coroutine
     * results that arrive late reach no screen.
     */
    private var view: BrochureScreen? = null
    /**
     * The entry data set by trackBrochureView; loadBrochure, queue navigation and prefetching do
     * nothing while it is null.
     */
    private var data: BrochurePresenterInternalData? = null
    /**
     * Set by a successful load or by setupPager, and cleared by onRefresh.
     */
    private var brochure: Brochure? = null
    /**
     * The offers shown as clipped; toggles and merges compare entries by offer id.
     */
    private val clippings = mutableListOf<OverlayOffer>()
    private var queueState: BrochureQueueState? = null
    /**
     * Empty until trackSource, setBrochureSource, trackOfferSource or trackBrochureView sets it.
     */
    private var brochureSource: String = ""
    private var brochureEngagementId: String = ""
    private var viewMode: String = orientationModeProvider.orientationMode.name
    /**
     * The 0-based pager position; page tracking and the overlay's clipping filter add 1 to it.
     */
    private var currentPage = 0
    private var uiVisible = true
    private var fullscreen = false
    private var favoriteVisible = false
    private var offerVisible = false
    private var coachMarkVisible = false
    private var zoomFactor = 1f
    /**
     * The image quality per page index. It is written by onVisiblePagesChanged and setZoom, and a
     * ZOOM entry survives while its page stays in the visible range.
     */
    private val pageQualities = mutableMapOf<Int, ImageQuality>()
    private val pageIds = PageIdStore()
    /**
     * Kept so that a newer load, closing or destroy can cancel the running one.
     */
    private var loadJob: Job? = null
    private var autoScrollJob: Job? = null

    /** The viewer's queue, where the brochure comes through [setupPager] rather than [trackBrochureView]. */
    var nextBrochuresQueue: NextBrochuresQueue? = null

    override fun bind(view: BrochureScreen) {
        this.view = view
    }

    /**
     * Cancels both jobs before dropping the view, so neither a pending load nor auto-scroll acts
     * on a released screen.
     */
    override fun destroy() {
        loadJob?.cancel()
        autoScrollJob?.cancel()
        view = null
    }

    override fun trackSource(source: String) {
        brochureSource = source
    }

    override fun onBrochureOpened() {
        // Prefetches by the entry id, so it does nothing before trackBrochureView.
        data?.let { brochureRepository.prefetchBrochure(it.brochureId.stringId) }
    }

    override fun getBrochureId(): String = data?.brochureId?.stringId.orEmpty()

    override fun onScrollStopped(coroutineScope: CoroutineScope) {
        val brochure = brochure ?: return
        // The view gets a 1-based page number: pager position 0 is tracked as page 1.
        view?.trackPage(brochure.id.stringId, currentPage + 1, brochure.publisherId.stringId)
    }

    override fun onPageSwiped() {
        val brochure = brochure ?: return
        // Unlike onScrollStopped, the scroll event carries the 0-based position.
        trackingEventNotifier.trackEvent(BrochureScrollEvent(brochure.id, currentPage, brochure.publisherId))
    }

    override fun onOfferFavorited(offerContext: OfferContext) {
        brochureRepository.trackOfferClick(offerContext)
    }

    /**
     * E.g. with qualities stored for pages 0 to 5 and pages 2..3 visible, pages 0, 1, 4 and 5 drop
     * to PREVIEW. Page 2, if it was ZOOM, stays ZOOM, and page 3 becomes NORMAL. The current page
     * is then handled as a page change.
     */
    override fun onVisiblePagesChanged(
        coroutineScope: CoroutineScope,
        firstVisiblePage: Int,
        lastVisiblePage: Int,
        currentPage: Int
    ) {
        // Visible pages get the normal image; the others fall back to the preview image.
        pageQualities.keys.filter { it !in firstVisiblePage..lastVisiblePage }.forEach { pageQualities[it] = ImageQuality.PREVIEW }
        (firstVisiblePage..lastVisiblePage).forEach { page ->
            if (pageQualities[page] != ImageQuality.ZOOM) pageQualities[page] = ImageQuality.NORMAL
        }
        onPageChanged(currentPage)
    }

    override fun onPageChanged(pageNumber: Int) {
        // Skips only a repeated page while nothing is loaded. Without a brochure, a new page is
        // still stored, so a later load starts there; the overlay step then returns early.
        if (pageNumber == currentPage && brochure == null) return
        currentPage = pageNumber
        showOverlayOfCurrentPage()
    }

    /**
     * A touch at [x]/[y] (fractions of the page) on an offer clips or unclips it; on a linkout it
     * opens the link.
     */
    override fun onPageTouched(page: Int, x: Float, y: Float) {
        // A touch is ignored when no brochure is loaded or the page is out of range.
        val brochurePage = brochure?.pages?.getOrNull(page) ?: return
        // Offer bounds include both edges, the first matching offer in page order wins, and a hit
        // on an offer takes precedence over any linkout.
        val offer = brochurePage.offers.firstOrNull { x in it.x..(it.x + it.width) && y in it.y..(it.y + it.height) }
        if (offer != null) {
            onOverlayOfferClicked(offer)
            return
        }
        // The nearest linkout by squared distance opens only if it lies within
        // LINKOUT_TOUCH_RADIUS on both axes. With 0.05, a touch at (0.50, 0.50) reaches a linkout
        // at (0.53, 0.46) but not one at (0.56, 0.50).
        brochurePage.linkouts.minByOrNull { (it.x - x) * (it.x - x) + (it.y - y) * (it.y - y) }
            ?.takeIf { Math.abs(it.x - x) < LINKOUT_TOUCH_RADIUS && Math.abs(it.y - y) < LINKOUT_TOUCH_RADIUS }
            ?.let { showLinkout(it) }
    }

    /**
     * On the last page, the next brochure of the queue is preloaded.
     */
    override fun onPagerIdle(coroutineScope: CoroutineScope) {
        val brochure = brochure ?: return
        // The queue from the entry data is used when there is entry data; otherwise the public
        // nextBrochuresQueue is used.
        if (currentPage == brochure.pages.lastIndex) {
            (data?.nextBrochuresQueue ?: nextBrochuresQueue)?.firstBrochureOrNull()?.let { view?.preloadBrochure(it.id) }
        }
    }

    override fun getCurrentPosition(): Int = currentPage

    override fun restoreState() {
        view?.restoreState()
        // Scrolls back without animation only when a brochure is loaded, so a restore before
        // loading leaves the pager where it is.
        brochure?.let { view?.scrollToPage(currentPage, false) }
    }

    override fun onBrochureClosed() {
        loadJob?.cancel()
        autoScrollJob?.cancel()
    }

    override fun onConfigurationChanged() {
        val brochure = brochure ?: return
        // Re-renders the loaded brochure for the new configuration and returns to the kept page.
        view?.showBrochure(brochure, hasOffers(brochure))
        view?.scrollToPage(currentPage, false)
    }

    override fun onStart() {
        // Reloads only when the entry is known, nothing is loaded and no load is running, e.g.
        // after a load was cancelled by onBrochureClosed or ended in failure.
        if (brochure == null && data != null && loadJob?.isActive != true) {
            view?.refresh()
        }
    }

    override fun onPause() {
        autoScrollJob?.cancel()
    }

    override fun onRefresh() {
        // Clearing brochure makes the page handlers idle until the view's refresh leads to a new
        // load or to setupPager.
        clippings.clear()
        brochure = null
        view?.resetViewer()
        view?.refresh()
    }

    override fun setupPager(
        coroutineScope: CoroutineScope,
        brochurePageCount: Int,
        brochureViewModel: Brochure
    ) {
        brochure = brochureViewModel
        view?.setSwipeEnabled(brochurePageCount > 1)
        // Keeps the page within the new page count: position 9 with 4 pages becomes 3, and a count
        // of 0 gives the range 0..0.
        currentPage = currentPage.coerceIn(0, (brochurePageCount - 1).coerceAtLeast(0))
        view?.scrollToPage(currentPage, false)
        showOverlayOfCurrentPage()
        // The brochure's offers already on the shopping list show as clipped. The list keeps them
        // under the brochure id the offers carry, which the loaded brochure's content id is not.
        val offersBrochureId = brochureViewModel.pages.firstNotNullOfOrNull { it.offers.firstOrNull()?.offerContext?.brochureId } ?: brochureViewModel.id
        // Fetched clippings are merged without repeating offer ids that are already clipped, and
        // then the whole list is shown again. A failed fetch leaves the clippings as they were.
        coroutineScope.launch(coroutineContextProvider.main) {
            brochureRepository.fetchClippings(offersBrochureId.stringId, brochureViewModel.publisherName)
                .onSuccess { clipped ->
                    clippings += clipped.filter { offer -> clippings.none { it.offerContext.offerId == offer.offerContext.offerId } }
                    view?.showClippings(clippings.toList())
                }
        }
    }

    override fun onBackPressed() {
        // Back first closes an open offer view, and closes the viewer only when no offer view is
        // shown.
        if (offerVisible) {
            offerVisible = false
            view?.hideOffers()
        } else {
            view?.close()
        }
    }

    override fun finishScreen() {
        view?.finishScreen()
    }

    override fun onFavoriteClicked(
        latitude: Double?,
        longitude: Double?,
        source: String,
        viewMode: String,
        action: BrochureAction,
        fromBackButton: BackButtonClick,
        placement: Placement,
        element: String,
        favoriteType: FavoriteType,
        offerId: String
    ) {
        // Nothing is tracked while no brochure is loaded; otherwise the click is tracked on the
        // current 0-based page.
        val brochure = brochure ?: return
        this.viewMode = viewMode
        trackingEventNotifier.trackEvent(BrochureClickEvent(brochure.id, currentPage, brochure.publisherId))
    }

    override fun setPageQuality(page: Int, quality: ImageQuality) {
        pageQualities[page] = quality
    }

    override fun trackOfferTap(
        offerId: String,
        contentOrigin: String,
        placement: Placement,
        adFormat: AdFormat,
        isOfferClickTracked: Boolean,
        position: Int?,
        feature: String
    ) {
        // A tap that is already tracked is not counted again; without a position, the current page
        // is used.
        if (isOfferClickTracked) return
        val brochure = brochure ?: return
        trackingEventNotifier.trackEvent(BrochureClickEvent(brochure.id, position ?: currentPage, brochure.publisherId))
    }

    override fun onViewDestroyed() {
        autoScrollJob?.cancel()
        view = null
    }

    override fun openBrochureFromImage(
        brochureId: String,
        isDynamic: Boolean,
        sourceType: String,
        sourceElement: String,
        sourceFeature: String,
        sourcePlacement: Placement,
        sourceAdFormat: AdFormat,
        externalTracking: ExternalTracking,
        imageView: TaltatiaImageView
    ) {
        view?.openBrochureWithImage(
            brochureId, null, isDynamic, sourceType, sourceElement, sourceFeature,
            sourcePlacement, sourceAdFormat, imageView, data?.nextBrochuresQueue,
        )
    }

    override fun setUiVisible(visible: Boolean) {
        uiVisible = visible
        // Offers show only when the UI is visible and the viewer is not fullscreen; setFullscreen
        // applies the same rule from the other side.
        view?.setOffersVisible(visible && !fullscreen)
    }

    override fun showPreviewImage(
        previewImageUrl: String,
        transitionName: String,
        onFinished: () -> Unit
    ) {
        view?.showPreviewImage(previewImageUrl, transitionName, onFinished)
    }

    override fun onOfferLongClicked(offerContext: OfferContext) {
        // Searches all pages for the offer with an equal context and toggles its clip as a tap
        // would; an unknown offer does nothing.
        brochure?.pages?.flatMap { it.offers }?.firstOrNull { it.offerContext == offerContext }
            ?.let { onOverlayOfferClicked(it) }
    }

    override fun onOfferClicked(offerContext: OfferContext) {
        // Marks an offer view as open, so that back closes it before closing the viewer.
        offerVisible = true
        view?.openOffer(
            offerContext,
            brochureSource,
            brochure?.publisherName,
            getLastUserLocationUseCase(),
            data?.referrer,
        )
    }

    override fun onTooltipDismissed() {
        coachMarkVisible = false
        // Each dismissal adds one to the stored count that showCoachmark checks.
        val shown = preferencesSettings.showCounter.getCount(COACH_MARK_KEY)
        preferencesSettings.showCounter.setCount(COACH_MARK_KEY, shown + 1)
    }

    /**
     * The coach mark is shown until it was dismissed [MAX_COACH_MARK_SHOWS] times.
     */
    override fun showCoachmark() {
        // With MAX_COACH_MARK_SHOWS at 3, every call after the third dismissal returns at once.
        if (preferencesSettings.showCounter.getCount(COACH_MARK_KEY) >= MAX_COACH_MARK_SHOWS) return
        coachMarkVisible = true
        view?.showIntro()
    }

    override fun showLinkout(linkoutViewModel: Linkout) {
        view?.openUrl(linkoutViewModel.url)
    }

    override fun showLinkouts(linkoutItemModelList: List<ListItemModels.LinkoutItem>) {
        // Only the first linkout of the list opens; an empty list opens nothing.
        linkoutItemModelList.firstOrNull()?.let { view?.openLinkout(it) }
    }

    /**
     * Puts the offer on the shopping list with its page image and position, then shows it as
     * clipped. A failure leaves the page unchanged.
     */
    override fun loadOverlayOffer(
        coroutineScope: CoroutineScope,
        overlayOfferViewModel: OverlayOffer,
        viewMode: String
    ) {
        this.viewMode = viewMode
        coroutineScope.launch(coroutineContextProvider.main) {
            brochureRepository.fetchOfferDetail(overlayOfferViewModel)
                .onSuccess {
                    // The offer is added to clippings only if its id is not there yet, but the
                    // view is told to add it in either case.
                    if (clippings.none { it.offerContext.offerId == overlayOfferViewModel.offerContext.offerId }) {
                        clippings += overlayOfferViewModel
                    }
                    view?.addOverlayOffer(overlayOfferViewModel)
                }
                .onFailure { Logger.DefaultLogger.error(it, "Could not clip offer ${overlayOfferViewModel.offerContext.offerId}") }
        }
    }

    /**
     * Pages forward every [AUTO_SCROLL_DELAY_MS] until the last page or until the user pauses.
     */
    override fun startAutoScroll(coroutineScope: CoroutineScope) {
        val pageCount = brochure?.pages?.size ?: return
        // A running auto-scroll is cancelled first, so only one loop pages at a time.
        autoScrollJob?.cancel()
        autoScrollJob = coroutineScope.launch(coroutineContextProvider.main) {
            // The loop advances currentPage itself before each scroll. With 4 pages, starting at
            // 0, it waits 3 s before each step to pages 1, 2 and 3, then stops after about 9 s;
            // onPause and onBrochureClosed cancel it.
            while (isActive && currentPage < pageCount - 1) {
                delay(AUTO_SCROLL_DELAY_MS)
                currentPage++
                view?.scrollToPage(currentPage, true)
            }
        }
    }

    override fun setViewMode(viewMode: String) {
        this.viewMode = viewMode
    }

    override fun onOfferDetailsOpened(offerContext: OfferContext) {
        offerVisible = true
        view?.showOfferDetail()
    }

    /**
     * Clips the offer to the shopping list, or unclips it when it is clipped already.
     */
    override fun onOverlayOfferClicked(overlayOfferViewModel: OverlayOffer) {
        // Clipped state is found by offer id, not by object equality, so a clipping fetched from
        // the list matches the tapped offer.
        val clipped = clippings.firstOrNull { it.offerContext.offerId == overlayOfferViewModel.offerContext.offerId }
        if (clipped != null) {
            clippings.remove(clipped)
            // Unclipping is reported as a publisher click with the offer's publisher id, falling
            // back to the brochure's; clipping is reported as an offer click.
            brochureRepository.trackPublisherClick(
                overlayOfferViewModel.offerContext,
                overlayOfferViewModel.publisherId?.stringId ?: brochure?.publisherId?.stringId.orEmpty(),
            )
            view?.removeOverlayOffer(clipped)
        } else {
            clippings += overlayOfferViewModel
            brochureRepository.trackOfferClick(overlayOfferViewModel.offerContext)
            view?.addOverlayOffer(overlayOfferViewModel)
        }
    }

    override fun setZoom(zoomFactor: Float) {
        this.zoomFactor = zoomFactor
        // A zoomed page keeps ZOOM quality through visible-page updates, and swiping stays off
        // until the factor is back to 1 or below.
        if (zoomFactor > 1f) pageQualities[currentPage] = ImageQuality.ZOOM
        view?.setSwipeEnabled(zoomFactor <= 1f)
    }

    override fun clearOffers() {
        clippings.clear()
        view?.clearClippings()
    }

    override fun setFavorite(isEnabled: Boolean) {
        favoriteVisible = isEnabled
    }

    override fun setFullscreen(isEnabled: Boolean) {
        fullscreen = isEnabled
        view?.setOffersVisible(uiVisible && !isEnabled)
    }

    override fun showOfferPairs(offerPairs: List<Pair<OfferId, ExternalTracking>>) {
        // An empty list counts as no offer view being open and asks the view for its empty state.
        offerVisible = offerPairs.isNotEmpty()
        if (offerPairs.isEmpty()) view?.showEmptyOffers()
    }

    /**
     * Keeps where the brochure was opened from and loads it.
     */
    override fun trackBrochureView(
        brochureId: String,
        brochureSource: String,
        brochureEngagementId: String,
        brochureSearchId: String,
        pageNumber: Int,
        offerId: String,
        storeId: String,
        pageType: String,
        adFormat: AdFormat,
        placement: String,
        childFeature: String,
        feature: String,
        element: String,
        nextBrochuresQueue: NextBrochuresQueue,
        badge: OfferLabel,
        favoriteId: String,
        referrer: String,
        coroutineScope: CoroutineScope
    ) {
        this.brochureSource = brochureSource
        this.brochureEngagementId = brochureEngagementId
        // pageNumber is 1-based, so both 1 and 0 open position 0, and 5 opens position 4;
        // loadBrochure later clamps this to the page count.
        currentPage = (pageNumber - 1).coerceAtLeast(0)
        // Empty strings become null for the optional ids, the search id and the referrer, so later
        // code only checks for null.
        data = BrochurePresenterInternalData(
            brochureId = BrochureId(brochureId),
            brochureSource = brochureSource,
            brochureSearchId = brochureSearchId.ifEmpty { null },
            entryPageNumber = pageNumber,
            initialOfferId = offerId.ifEmpty { null }?.let(::OfferId),
            storeId = storeId.ifEmpty { null }?.let(::StoreId),
            pageType = pageType,
            sourceAdFormat = adFormat,
            sourceFeature = feature,
            sourceChildFeature = childFeature,
            sourceElement = element,
            nextBrochuresQueue = nextBrochuresQueue,
            badge = badge,
            favoriteId = favoriteId.ifEmpty { null }?.let(::FavoriteIdUtils),
            referrer = referrer.ifEmpty { null },
        )
        loadBrochure(coroutineScope, Placement(placement))
    }

    override fun getIsOfferVisible(): Boolean = offerVisible

    override fun postEvent(onEvent: DycoEvent) {
        view?.postEvent(onEvent)
    }

    override fun isCoachMarkVisible(): Boolean = coachMarkVisible

    override fun getPageIds(): PageIdStore = pageIds

    override fun getBrochureSource(): String = brochureSource

    /**
     * True only for a loaded brochure with no offer view over it.
     */
    override fun isBrochurePagesVisible(): Boolean = brochure != null && !offerVisible

    override fun handleAction(action: BrochureAction) {
        when (action) {
            BrochureAction.SwipeNext, BrochureAction.ClickNext -> goToNextPage()
            BrochureAction.SwipeBack, BrochureAction.ClickBack -> goToPreviousPage()
            // Opens the details only when a brochure is loaded.
            BrochureAction.SwipeUp -> brochure?.let {
                view?.showBrochureDetails(it.id.stringId, it.publisherId.stringId, it.publisherName)
            }
            // A hold toggles the UI and, with it, the offers' visibility.
            BrochureAction.Hold -> setUiVisible(!uiVisible)
            BrochureAction.Click, BrochureAction.ClickCtaButton -> view?.requestFocus()
        }
    }

    override fun getPageBounds(): Rect = view?.getPageBounds() ?: Rect()

    override fun setBrochureSource(brochureSource: String) {
        this.brochureSource = brochureSource
    }

    /**
     * Opens the next brochure of the queue, or shows the queue's end when there is none.
     */
    override fun onNextClicked(coroutineScope: CoroutineScope, withInfiniteScroll: Boolean) {
        val queue = data?.nextBrochuresQueue
        val next = queue?.firstBrochureOrNull()
        // A missing or exhausted queue renders the state the shared helper resolves for it, from a
        // coroutine on the main context.
        if (queue == null || next == null) {
            coroutineScope.launch(coroutineContextProvider.main) {
                view?.renderState(quameBexSharedHelper.resolveQueueState(queue))
            }
            return
        }
        val current = data ?: return
        // The next brochure opens at its own page with a new placement. The queue is passed on
        // without that brochure, so each further tap moves one brochure along.
        view?.openBrochure(
            next.id, next.page, false, brochureSource, current.sourceElement, current.sourceFeature,
            Placement.create(), current.sourceAdFormat, queue.dropFirst(),
        )
    }

    override fun goToPreviousPage() {
        // Does nothing on the first page.
        if (currentPage > 0) view?.scrollToPage(currentPage - 1, true)
    }

    override fun isFavoriteVisible(): Boolean = favoriteVisible

    override fun trackOfferSource(
        source: String,
        viewMode: String,
        offerId: String,
    ) {
        brochureSource = source
        this.viewMode = viewMode
    }

    override fun trackOfferView(
        offerContext: OfferContext,
        name: String,
        publisherName: String,
        position: Int,
        publisherId: String,
        contentOrigin: String,
        externalTracking: ExternalTracking,
        source: String
    ) {
        // The last known location is sent with the offer view, together with the engagement id
        // kept by trackBrochureView and the entry referrer, which is empty when there is none.
        val location = getLastUserLocationUseCase()
        trackingEventNotifier.trackEvent(
            OfferViewEvent(
                offerContext = offerContext,
                brochureEngagementId = brochureEngagementId,
                offerName = name,
                referrer = data?.referrer.orEmpty(),
                source = source,
                packageName = null,
                latitude = location.latitude,
                longitude = location.longitude,
            ),
        )
    }

    private fun goToNextPage() {
        val pageCount = brochure?.pages?.size ?: return
        // Does nothing on the last page or while no brochure is loaded.
        if (currentPage < pageCount - 1) view?.scrollToPage(currentPage + 1, true)
    }

    private fun hasOffers(brochure: Brochure): Boolean = brochure.pages.any { it.offers.isNotEmpty() }

    private fun showOverlayOfCurrentPage() {
        val brochure = brochure ?: return
        // Offer contexts count pages from 1, so position 0 shows the clippings of page 1.
        view?.showOverlay(
            brochureViewModel = brochure,
            page = currentPage,
            clippedOffers = clippings.filter { it.offerContext.page == currentPage + 1 },
            hasOffers = brochure.pages.getOrNull(currentPage)?.offers?.isNotEmpty() == true,
            offerId = data?.initialOfferId?.stringId,
            nextBrochuresQueue = data?.nextBrochuresQueue,
        )
    }

    private fun loadBrochure(coroutineScope: CoroutineScope, placement: Placement) {
        val current = data ?: return
        // Cancels any earlier load, so a slower, stale result cannot overwrite this one.
        loadJob?.cancel()
        view?.setLoading(true)
        loadJob = coroutineScope.launch(coroutineContextProvider.main) {
            // On success, the load replaces brochure, clippings and queue state. It then clamps
            // the entry page to the loaded page count (entry position 11 of 8 pages becomes 7) and
            // renders title, pages, info, clippings, queue state and the overlay in that order.
            brochureRepository.loadBrochure(current.brochureId.stringId, placement, current.nextBrochuresQueue, coroutineScope)
                .onSuccess { (loaded, clipped, state) ->
                    brochure = loaded
                    clippings.clear()
                    clippings += clipped
                    queueState = state
                    val hasOffers = hasOffers(loaded)
                    currentPage = currentPage.coerceIn(0, (loaded.pages.size - 1).coerceAtLeast(0))
                    view?.setLoading(false)
                    view?.hideLoading()
                    view?.setTitle(loaded.publisherName, loaded.validity)
                    view?.showBrochure(loaded, hasOffers)
                    view?.showBrochureInfo(
                        loaded.id.stringId, loaded.publisherId.stringId, loaded.publisherName, loaded.publisherLogo, hasOffers,
                    )
                    view?.showClippings(clippings.toList())
                    view?.renderState(state)
                    view?.scrollToPage(currentPage, false)
                    showOverlayOfCurrentPage()
                    // Runs as a child of the load coroutine, so cancelling loadJob also stops
                    // following the favorite state.
                    launch { brochureRepository.observeFavorable(loaded).collect { favoriteVisible = it } }
                    view?.bindStore(storeBrochureResolver.findStoreForBrochure(current.storeId?.stringId, loaded.id.stringId))
                    // Runs after rendering, so the brochure is already on screen while the similar
                    // brochure is looked up.
                    preloadSimilarAround(loaded)
                }
                .onFailure { error ->
                    view?.setLoading(false)
                    // An expired brochure shows the empty state without logging or a retry; any
                    // other error is logged and offers a retry.
                    if (error is BrochureExpiredException) {
                        view?.showEmptyState()
                    } else {
                        Logger.DefaultLogger.error(error, "Could not load brochure ${current.brochureId.stringId}")
                        view?.showRetryDialog()
                    }
                }
        }
    }

    /**
     * Where the brochure has the similar-around panel, the first similar brochure near the user
     * is preloaded so that the panel opens it at once.
     */
    private suspend fun preloadSimilarAround(brochure: Brochure) {
        // Nothing is fetched when the panel is off for this brochure; a failed lookup or an empty
        // result preloads nothing.
        if (!isSimilarAroundEnabledUseCase(brochure)) return
        val location = getLastUserLocationUseCase()
        similarAroundBrochuresUseCase.execute(brochure.id, brochure.publisherId, Location(location.latitude, location.longitude))
            .onSuccess { similar -> similar.firstOrNull()?.let { view?.preloadBrochure(it.brochureId.stringId) } }
    }

    private companion object {
        /**
         * COACH_MARK_KEY names this viewer's counter in the shared show counter.
         * LINKOUT_TOUCH_RADIUS is a fraction of the page, like the touch coordinates.
         */
        const val COACH_MARK_KEY = "brochure_viewer_coach_mark"
        const val MAX_COACH_MARK_SHOWS = 3
        const val AUTO_SCROLL_DELAY_MS = 3_000L
        const val LINKOUT_TOUCH_RADIUS = 0.05f
    }
}
