package shoppinglist.usecase

import app.brochure6.GetBrochureUseCase
import app.brochure7.OfferContext
import app.brochure7.ShoppingListItemId
import app.brochure7.baseUrl
import app.errors.ItemAlreadyOnListException
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository
import offers.GetOfferUseCase
import shoppinglist.events.OfferSource
import shoppinglist.events.ShoppingListItemAddedFromOfferEvent
import tracking.TrackingEventNotifier
import java.time.ZoneId
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Puts the offer [OfferContext] on the shopping list: the offer is loaded from the backend and kept
 * on the list as it is now (name, image, prices, publisher, and the validity of its brochure).
 * Fails with [ItemAlreadyOnListException] when the offer is on the list already.
 */
class AddShoppingListItemByOfferIdUseCase(
    private val repository: ShoppingListRepository,
    private val getOfferUseCase: GetOfferUseCase,
    private val getBrochureUseCase: GetBrochureUseCase,
    private val trackingEventNotifier: TrackingEventNotifier,
) {

    suspend operator fun invoke(
        offer: OfferContext,
        offerSource: OfferSource,
        searchId: String? = null,
    ): Result<OfferRepository.Clipping> = runCatching { lock.withLock {
        repository.findOffer(offer.offerId)?.let { throw ItemAlreadyOnListException(it.title) }

        val loaded = getOfferUseCase(offer).getOrThrow()
        // Without the brochure the entry simply never expires.
        val brochure = getBrochureUseCase(offer.brochureId).getOrNull()
        val price = loaded.priceSummary
        val shownPrice = price?.reducedPrice ?: price?.normalPrice
        val item = repository.add(
            OfferRepository.Clipping(
                id = ShoppingListItemId(0),
                title = loaded.name,
                checked = false,
                addedAt = System.currentTimeMillis(),
                offer = OfferRepository.ClippedOffer(
                    id = offer.offerId,
                    brochureId = offer.brochureId,
                    page = offer.page,
                    publisherId = loaded.publisherId,
                    publisherName = loaded.publisherName,
                    imageUrl = loaded.imageFromBrochure.baseUrl(),
                    regularPrice = price?.normalPrice?.amount,
                    reducedPrice = price?.reducedPrice?.amount,
                    currencyCode = shownPrice?.currencyCode,
                    unitPrice = shownPrice?.unitPrice,
                    validUntil = brochure?.validUntil?.atZone(ZoneId.systemDefault())?.toInstant()?.toEpochMilli(),
                ),
            )
        ) as OfferRepository.Clipping

        trackingEventNotifier.track(
            ShoppingListItemAddedFromOfferEvent(
                brochureId = offer.brochureId,
                itemId = item.id,
                name = item.title,
                offerId = offer.offerId,
                source = offerSource,
                publisherId = item.offer.publisherId,
                pageNumber = offer.page,
                regularPrice = item.offer.regularPrice,
                reducedPrice = item.offer.reducedPrice,
                uuid = item.uuid,
                searchId = searchId,
            )
        )
        item
    } }

    suspend fun execute(offerContext: OfferContext, source: OfferSource): Result<OfferRepository.Clipping> =
        invoke(offerContext, source)

    // One check and add at a time, so an offer added twice in quick succession is listed once.
    private companion object {
        val lock = Mutex()
    }
}
