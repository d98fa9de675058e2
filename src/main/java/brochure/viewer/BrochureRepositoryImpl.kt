/*
 * Turns brochure data from the use cases into viewer models and handles shopping-list and favorite
 * actions for the brochure screen. loadBrochure fetches the complete brochure, the brochure's
 * clippings and the next-brochure queue state concurrently, then builds per-page image URLs,
 * linkouts and offers and checks expiry. Suspending methods wrap their work in runCatching and
 * return a Result. The click and prefetch methods instead launch fire-and-forget coroutines in
 * useCaseScope and report only through feedback messages or the logger.
 */
package brochure.viewer

import tracking.TrackingEventNotifier
import app.brochure.NextBrochuresQueue
import app.brochure2.Brochure
import app.brochure2.BrochurePage
import app.brochure2.Linkout
import app.brochure2.OverlayOffer
import app.brochure2.OverlayOfferMapper
import app.brochure6.GetBrochurePageUseCase
import app.brochure6.GetBrochureUseCase
import app.brochure6.GetCompleteBrochureUseCase
import app.brochure7.FavoriteItem
import app.brochure7.Offer
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.Placement
import app.brochure7.Publisher
import app.brochure7.PublisherId
import app.brochure7.SourceType
import app.error.ErrorClassifier
import app.feedback.FeedbackNotifier
import policy.ImagePolicy
import imageurl.ImageUrlParser
import logging.Logger
import app.offer.OfferDetails
import app.shoppinglist.repository.OfferRepository
import results.unwrap
import device.DeviceUtils
import app.utils.toZonedDateTime
import brochure.expiry.BrochureExpiredException
import brochure.queue.state.BrochureQueueState
import validity.ValidityFormatter
import favorites.usecase.IsBrochureAcknowledgedUseCase
import favorites.usecase.MarkBrochureAcknowledgedUseCase
import favorites.usecase.ObserveFavoriteUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import shoppinglist.events.OfferSource
import shoppinglist.events.ShoppingListItemDeletedFromOfferEvent
import shoppinglist.usecase.AddShoppingListItemByModelUseCase
import shoppinglist.usecase.DeleteOfferItemUseCase
import shoppinglist.usecase.GetClippingsForBrochureUseCase
import shoppinglist.usecase.ToggleAddItemToShoppingListUseCase
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale

// Orchestrates brochure display, offer clippings, favorites, and shopping list coordination.
class BrochureRepositoryImpl(
    private val getBrochurePageUseCase: GetBrochurePageUseCase,
    private val getBrochureUseCase: GetBrochureUseCase,
    private val getCompleteBrochureUseCase: GetCompleteBrochureUseCase,
    private val addShoppingListItemByModelUseCase: AddShoppingListItemByModelUseCase,
    private val getClippingsForBrochureUseCase: GetClippingsForBrochureUseCase,
    private val deleteOfferItemUseCase: DeleteOfferItemUseCase,
    private val validityFormatter: ValidityFormatter,
    private val toggleAddItemToShoppingListUseCase: ToggleAddItemToShoppingListUseCase,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val deviceUtils: DeviceUtils,
    private val feedback: FeedbackNotifier,
    private val observeFavoriteUseCase: ObserveFavoriteUseCase,
    private val markBrochureAcknowledgedUseCase: MarkBrochureAcknowledgedUseCase,
    private val isBrochureAcknowledgedUseCase: IsBrochureAcknowledgedUseCase,
    private val quameBexSharedHelper: QuameBexSharedHelper,
    private val useCaseScope: CoroutineScope,
) : BrochureRepository {
    /**
     * Failures from the brochure lookup, the page lookup or adding the shopping-list item are
     * caught by runCatching and returned as a failed Result. The built OfferResult is returned
     * only after it has been added to the shopping list.
     */
    override suspend fun fetchOfferDetail(overlayOfferViewModel: OverlayOffer): Result<OfferRepository.Bookmark> =
        runCatching {
            val brochureId = overlayOfferViewModel.offerContext.brochureId
            val brochure = getBrochureUseCase(brochureId).unwrap()
            // mapCatching pairs the already loaded brochure with the page's image, so a failed
            // page lookup fails the whole call through unwrap.
            val (brochureResult, pageImage) =
                getBrochurePageUseCase(
                    brochure.brochureId,
                    overlayOfferViewModel.offerContext.page,
                ).mapCatching { brochurePage -> brochure to brochurePage.image }.unwrap()
            val offerResult =
                OfferRepository.OfferResult(
                    name = overlayOfferViewModel.name,
                    normalImageUrl = pageImage,
                    position =
                        OfferDetails.Position(
                            brochureResult.publisher.id,
                            brochureResult.publisher.name,
                            overlayOfferViewModel.offerContext.brochureId,
                            overlayOfferViewModel.offerContext.page,
                            toZonedDateTime(brochureResult.validUntil),
                            false,
                            false,
                            overlayOfferViewModel.x,
                            overlayOfferViewModel.y,
                        ),
                )
            // The item is added before returning, so a failure here surfaces as a failed Result
            // even though offerResult was already built.
            addShoppingListItemByModelUseCase(
                offerResult,
                OfferSource.OFFER_ON_BROCHURE_PAGE,
            )
            offerResult
        }

    override fun trackOfferClick(offerContext: OfferContext) {
        // The method returns at once; the toggle result only shows up as a success message or a
        // log entry, never to the caller.
        useCaseScope.launch {
            toggleAddItemToShoppingListUseCase(
                offerContext,
                source = OfferSource.OFFER_ON_BROCHURE_PAGE,
            ).fold(
                onSuccess = {
                    feedback.showFeedback(
                        app.merkzettel.common.R.string.add_offer_success,
                    )
                },
                onFailure = {
                    Logger.DefaultLogger.error(it, "Could not save offer")
                },
            )
        }
    }

    /**
     * Despite its name, the launched coroutine deletes the shopping-list item for this offer. On
     * success it sends a deletion tracking event and shows feedback with the deleted item's name.
     */
    override fun trackPublisherClick(offerContext: OfferContext, publisherId: String) {
        useCaseScope.launch {
            deleteOfferItemUseCase(offerContext.offerId)
                .onSuccess { deletion ->
                    val item = deletion.item
                    // Page, prices and brochure id come from the deleted item, while offerId and
                    // publisherId come from the caller's arguments.
                    trackingEventNotifier.trackEvent(
                        ShoppingListItemDeletedFromOfferEvent(
                            brochureId = item.brochureId,
                            itemId = deletion.itemId,
                            name = deletion.name,
                            offerId = offerContext.offerId,
                            source = OfferSource.OFFER_ON_BROCHURE_PAGE,
                            publisherId = PublisherId(publisherId),
                            pageNumber = item.pageNumber,
                            regularPrice = item.regularPrice,
                            reducedPrice = item.reducedPrice,
                            uuid = deletion.uuid,
                        ),
                    )
                    feedback.showFeedback(app.merkzettel.common.R.string.delete_offer_success, deletion.name)
                }
                .onFailure { throwable ->
                    if (ErrorClassifier.isReportable(throwable)) {
                        Logger.DefaultLogger.error(
                            throwable,
                            "Could not unclip offer ${offerContext.offerId}",
                        ).send()
                    }
                }
        }
    }

    override suspend fun fetchClippings(
        brochureId: String,
        publisherName: String,
    ): Result<List<OverlayOffer>> =
        runCatching {
            // Clippings the mapper cannot turn into an OverlayOffer come back as null and are
            // dropped by mapNotNull, so the list can be shorter than the clipping count.
            fetchBrochureItems(brochureId).mapNotNull { clipping ->
                toOfferViewModel(
                    shoppingListItem = clipping,
                    brochureId = brochureId,
                    displayName = publisherName,
                )
            }
        }

    override fun observeFavorable(favorable: FavoriteItem): Flow<Boolean> =
        observeFavoriteUseCase(favorable)

    /**
     * If any of the three async lookups throws, its await rethrows inside runCatching and the
     * whole load returns a failed Result.
     */
    override suspend fun loadBrochure(
        brochureId: String,
        placement: Placement,
        nextBrochuresQueue: NextBrochuresQueue?,
        scope: CoroutineScope,
    ): Result<Triple<Brochure, List<OverlayOffer>, BrochureQueueState>> =
        runCatching {
            // The three lookups are started before any await, so they run concurrently in the
            // caller's scope rather than one after another.
            val completeBrochureDeferred =
                scope.async { getCompleteBrochureUseCase(brochureId, placement).unwrap() }
            val fetchBrochureItemsDeferred = scope.async { fetchBrochureItems(brochureId) }
            val queueStateDeferred =
                scope.async { quameBexSharedHelper.resolveQueueState(nextBrochuresQueue) }

            // Awaiting in this order does not change the results; each value is needed only after
            // all three have finished.
            val completeBrochure = completeBrochureDeferred.await()
            val fetchedClippings = fetchBrochureItemsDeferred.await()
            val queueState = queueStateDeferred.await()

            val brochure = completeBrochure.brochure
            // One screen width drives all three image sizes per page, e.g. a width of 1080 gives
            // 270 for the normal image, 1080 for the preview and 3240 for zoom.
            val screenWidth = deviceUtils.screenWidth()

            val pages =
                completeBrochure.pages
                    .map { page ->
                        val brochurePageRef = page
                        // Offers are filtered per page from the full brochure offer list, so each
                        // page scans every offer.
                        val pageOffers =
                            filterOffersForPage(
                                offerList = completeBrochure.offers,
                                brochurePage = brochurePageRef,
                            )
                        val pageClippings =
                            mapPageClippings(
                                brochurePage = brochurePageRef,
                                brochureId = brochureId,
                            )
                        BrochurePage(
                            brochureId = brochure.brochureId,
                            pageNumber = page.pageNumber,
                            normalImageUrl =
                                ImageUrlParser.parseUrl(
                                    brochurePageRef.image,
                                    (screenWidth * 0.25f).toInt(),
                                    ImagePolicy.FULLSCREEN,
                                ) ?: "",
                            previewImageUrl =
                                ImageUrlParser.parseUrl(
                                    brochurePageRef.image,
                                    screenWidth,
                                    ImagePolicy.FULLSCREEN,
                                ) ?: "",
                            zoomImageUrl =
                                ImageUrlParser.parseUrl(
                                    brochurePageRef.image,
                                    (screenWidth * 3.0f).toInt(),
                                    ImagePolicy.FULLSCREEN,
                                ) ?: "",
                            linkouts = pageClippings,
                            offers = pageOffers,
                        )
                    }

            // A brochure without a publisher throws here, and runCatching turns that into a failed
            // Result.
            val result = brochure.publisher!!
            Triple(
                first =
                    Brochure(
                        id = brochure.brochureId,
                        title = brochure.title,
                        validity = validityFormatter.format(brochure.validFrom, brochure.validUntil),
                        validityFrom =
                            brochure.validFrom
                                .atZone(ZoneId.systemDefault()).toInstant()
                                .toEpochMilli(),
                        validityUntil =
                            brochure.validUntil
                                .atZone(ZoneId.systemDefault()).toInstant()
                                .toEpochMilli(),
                        favoriteType = toPublisherType(result.type),
                        favoriteValue = getPublisherName(result),
                        publisherId = result.id,
                        publisherName = result.name,
                        publisherLogo = result.rectangleLogo,
                        isManufacturer = result.type.lowercase(Locale.ROOT) == "manufacturer",
                        isRead = isBrochureAcknowledgedUseCase(brochureId),
                        type = brochure.type.name,
                        showPremium = brochure.showPremiumPanel ?: false,
                        pages = pages,
                        publishedUntil = brochure.publishedUntil,
                        hideValidityText = brochure.isHideValidityDate,
                        externalClickTrackingUrls = brochure.externalTracking.offerItems,
                    ),
                second =
                    fetchedClippings.mapNotNull { clipping ->
                        toOfferViewModel(
                            shoppingListItem = clipping,
                            brochureId = brochureId,
                            displayName = result.name,
                        )
                    },
                third = queueState,
            ).also {
                // The expiry check runs only after everything else has been built, and its
                // exception is caught by runCatching. For example, a publishedUntil earlier than
                // the current local time yields a failed Result holding BrochureExpiredException.
                if (LocalDateTime.now().isAfter(it.first.publishedUntil)) {
                    throw BrochureExpiredException(brochureId)
                }
            }
        }

    /**
     * Despite its name, this marks the brochure as acknowledged in a fire-and-forget coroutine,
     * which affects isRead on later loads.
     */
    override fun prefetchBrochure(brochureId: String) {
        useCaseScope.launch {
            markBrochureAcknowledgedUseCase(brochureId)
        }
    }

    private suspend fun fetchBrochureItems(brochureId: String) = getClippingsForBrochureUseCase(brochureId)

    /**
     * A manufacturer is identified by its name and any other publisher by its id string. The type
     * match is exact, so a lowercase "manufacturer" takes the id branch.
     */
    private fun getPublisherName(publisher: Publisher): String =
        if ("MANUFACTURER" == publisher.type) {
            publisher.name
        } else {
            publisher.id.stringId
        }

    /**
     * Copies each linkout's id, coordinates and URL, and stamps in the brochure id and page number
     * that the raw linkout is not read for.
     */
    private fun mapPageClippings(
        brochurePage: app.brochure7.BrochurePage,
        brochureId: String,
    ): List<Linkout> =
        brochurePage.linkouts.map { linkOut ->
            Linkout(
                id = linkOut.id,
                brochureId = brochureId,
                pageNumber = brochurePage.pageNumber,
                x = linkOut.x,
                y = linkOut.y,
                url = linkOut.url,
            )
        }

    /**
     * An offer belongs to a page when its context page number equals the page's number; offers
     * matching no page appear on none.
     */
    private fun filterOffersForPage(
        offerList: List<Offer>,
        brochurePage: app.brochure7.BrochurePage,
    ): List<OverlayOffer> {
        return offerList
            .filter { offer ->
                offer.offerContext.page == brochurePage.pageNumber
            }
            .map {
                // The OfferContext is rebuilt from only offerId, brochureId and page, and
                // brandName is used as the overlay's publisher.
                OverlayOffer(
                    offerContext =
                        OfferContext(
                            offerId = it.offerContext.offerId,
                            brochureId = it.offerContext.brochureId,
                            page = it.offerContext.page,
                        ),
                    name = it.name,
                    x = it.x,
                    y = it.y,
                    width = it.width,
                    height = it.height,
                    publisher = it.brandName,
                    publisherId = it.publisherId,
                    externalTracking = it.externalTracking,
                )
            }
    }

    companion object

    /**
     * May return null when the mapper cannot map an item; every caller drops those with
     * mapNotNull.
     */
    private fun toOfferViewModel(
        shoppingListItem: OfferRepository,
        brochureId: String,
        displayName: String,
    ): OverlayOffer? {
        return OverlayOfferMapper.map(
            shoppingListItem = shoppingListItem,
            brochureId = brochureId,
            publisherName = displayName,
        )
    }

    /**
     * Only an exact "MANUFACTURER" gives SEARCH; every other type, including other casings, gives
     * PUBLISHER.
     */
    private fun toPublisherType(publisherType: String): SourceType =
        if (publisherType == "MANUFACTURER") SourceType.SEARCH else SourceType.PUBLISHER
}
