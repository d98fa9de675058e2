/*
 * Builds the list items for an offer detail screen as a flow that first emits Loading, then
 * fetches the brochure, the offer and a nearby store at the same time. It derives price and
 * clipping fields from them and maps the result into list items, emitting Success, or Error if
 * anything throws. That stream is combined with the shopping list item flow for the offer, so
 * OfferDetails entries show whether the offer is on the list. The combined result is re-emitted
 * whenever either source emits.
 */
package offer.detail

import resource.Resource
import offers.GetOfferUseCase
import config.AppConfig
import clipping.Clipping
import app.shoppinglist.repository.OfferRepository
import offeritems.ObserveOfferItemUseCase
import geo.GeoBounds
import stores.GetStoresInAreaUseCase
import app.brochure6.GetBrochureUseCase
import app.brochure7.OfferContext
import app.brochure7.Store
import app.brochure7.StoreSearchRequest
import app.brochure7.lowestDiscountedPrice
import app.brochure7.lowestPrice
import app.brochure7.lowestRegularPrice
import app.brochure7.unitPrice
import app.imagelist.ListItemModels
import app.imagelist.OfferDetailsModel
import dates.DateConverter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mappers.OfferDetailsToListItemMapper
import results.requireValue
import stores.map.StoreMapper

/**
 * useCaseScope starts the three concurrent fetches, and ioDispatcher is applied through flowOn to
 * the whole combined upstream.
 */
class OfferDetailsUseCase(
    private val getOfferUseCase: GetOfferUseCase,
    private val observeOfferItemUseCase: ObserveOfferItemUseCase,
    private val getBrochureUseCase: GetBrochureUseCase,
    private val offerDetailsToListItemMapper: OfferDetailsToListItemMapper,
    private val getStoresInAreaUseCase: GetStoresInAreaUseCase,
    private val storeStateMapper: StoreMapper,
    private val appConfig: AppConfig,
    private val useCaseScope: CoroutineScope,
    private val ioDispatcher: CoroutineContext,
) {

    /**
     * Fetches the first store for the given [brochureId] found in a bounding box
     * around [latitude]/[longitude].
     */
    private suspend fun fetchBrochureAt(brochureId: String, latitude: Double, longitude: Double): Result<Store?> {
        // The box spans boundsMargin on each side of the point, so latitude 10.0 with a margin of
        // 0.1 covers 9.9 to 10.1.
        val bounds = GeoBounds(
            latitude - appConfig.boundsMargin,
            longitude - appConfig.boundsMargin,
            latitude + appConfig.boundsMargin,
            longitude + appConfig.boundsMargin,
        )
        val params = StoreSearchRequest.ByBrochure(brochureId, null)
        // An empty store list becomes a successful null, while a failed search stays a failure.
        return getStoresInAreaUseCase(bounds, params).map { it.firstOrNull() }
    }

    /**
     * Combines the offer, its brochure details, and a store for the given [offerContext] and
     * user location ([latitude]/[longitude]), then combines with the shopping list item flow to
     * expose the shopping list state as [ListItemModels.OfferDetails.isAddedToShoppingList].
     */
    fun observeOfferDetails(offerContext: OfferContext, latitude: Double, longitude: Double): Flow<Resource<List<ListItemModels>>> = flow {
        // Loading is emitted before any fetch starts, so collectors see it first.
        emit(Resource.Loading<List<ListItemModels>>())
        try {
            // All three requests start before any await, so they run concurrently rather than one
            // after another.
            val brochureDeferred = useCaseScope.async { getBrochureUseCase(offerContext.brochureId) }
            val offerDeferred = useCaseScope.async { getOfferUseCase(offerContext) }
            val storeDeferred = useCaseScope.async { fetchBrochureAt(offerContext.brochureId.stringId, latitude, longitude) }

            // If requireValue throws, the catch below turns it into a Resource.Error.
            val brochure = brochureDeferred.await().requireValue()
            val offer = offerDeferred.await().requireValue()
            // The store stays a Result, so a failed store search does not fail the screen and only
            // leaves the store null.
            val store = storeDeferred.await()
            val regularPrice = offer.lowestRegularPrice()
            val discountedPrice = offer.lowestDiscountedPrice()
            // The minimum is preferred and the maximum is the fallback, so min null and max 4.99
            // gives 4.99.
            val regularPriceAmount = regularPrice?.min ?: regularPrice?.max
            val discountedPriceAmount = discountedPrice?.min ?: offer.lowestDiscountedPrice()?.max
            // The discounted amount is shown only when it differs from the regular one, so 2.99
            // and 2.99 gives null.
            val discountedPriceAmountDisplayed = discountedPriceAmount.takeIf { regularPriceAmount != discountedPriceAmount }
            // With no regular price, the range flag defaults to false.
            val regularPriceIsRange = regularPrice?.isRange ?: false
            val unitPriceFormatted = offer.unitPrice()
            val unitPrice = offer.lowestPrice()

            val publisherName = brochure.publisher.name
            val brochureValidUntil = brochure.validUntil.let(DateConverter::toZonedDateTime)

            val offerClipping = Clipping.OfferClipping(
                offer.publisherId,
                publisherName,
                offer.offerContext.brochureId,
                offer.offerContext.page,
                brochureValidUntil,
                false,
                false,
                offer.y,
                offer.x,
                offer.width,
                offer.height,
                offer.offerContext.offerId,
                regularPriceAmount,
                discountedPriceAmountDisplayed,
                regularPriceIsRange,
                unitPriceFormatted,
                unitPrice?.label,
                null,
            )

            val offerDetails = OfferDetailsModel(
                offer.offerContext.offerId,
                offer.offerContext,
                offer.macroMessage,
                offer.name,
                offer.images + listOf(offer.imageFromBrochure),
                offer.publisherId,
                publisherName,
                offer.linkouts,
                offer.products,
                offer.deals,
                false,
                offerClipping,
                store.getOrNull()?.let { storeStateMapper.mapStore(it) },
            )
            val model = offerDetailsToListItemMapper.apply(offerDetails)
            emit(Resource.Success(model))
        } catch (e: Throwable) {
            // The message falls back to "Error" when the throwable has none.
            emit(Resource.Error("Could not load offer details", e.message ?: "Error", throwable = e))
        }
    }.combine(observeOfferItemUseCase(offerContext.offerId)) { offerRes: Resource<List<ListItemModels>>, shoppingListItem: OfferRepository.ShoppingListItem? ->
        if (offerRes is Resource.Success) {
            // Only Success is rebuilt, and it is rebuilt again each time the shopping list item
            // changes.
            Resource.Success(
                offerRes.items.map { listItem ->
                    if (listItem is ListItemModels.OfferDetails) {
                        // The flag is true exactly when a shopping list item exists for this offer
                        // id.
                        listItem.copy(isAddedToShoppingList = shoppingListItem != null)
                    } else {
                        listItem
                    }
                },
            )
        } else {
            // Loading and Error pass through unchanged.
            offerRes
        }
    }.flowOn(ioDispatcher)
}
