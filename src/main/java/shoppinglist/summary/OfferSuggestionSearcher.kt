/*
 * Turns a text query into a Result holding offer suggestions. searchSuggestions returns an empty
 * list for an empty query. Otherwise fetchSearchResults asks the search use case for up to 30
 * results and sends a tracking event on success. Each returned item is then mapped, with its
 * zero-based index, into an OfferSearchSuggestion with formatted prices. Exceptions thrown while
 * tracking or mapping are turned into a failed Result instead of propagating.
 */
package shoppinglist.summary

import app.listitems.OfferSearchSuggestion
import com.taltatia.model.formatting.PriceFormatter
import app.brochure7.AdFormat
import app.brochure7.Placement
import app.brochure7.baseUrl
import offers.unitPrice
import searchdomain.GetOfferSearchResultsUseCase
import search.id.SearchIdManager
import searchmodel.OfferSearchItem
import tracking.TrackingEventNotifier
import trackingevents.TrackingEvent

/**
 * Handles fetching/transforming offer search results
 */
class OfferSuggestionSearcher(
    private val getOfferSearchResultsUseCase: GetOfferSearchResultsUseCase,
    private val priceFormatter: PriceFormatter,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val searchIdManager: SearchIdManager,
) {

    /**
     * Success of the use case is folded into a new Result so that the tracking step can still turn
     * it into a failure, while use-case failures pass through unchanged.
     */
    private suspend fun fetchSearchResults(query: String): Result<List<OfferSearchItem>> {
        return getOfferSearchResultsUseCase(
            query,
            null,
            source = "shopping_planner_search_results",
            pageSize = 30,
        ).fold(
            onSuccess = {
                @Suppress("TooGenericExceptionCaught")
                try {
                    // itemPosition and offerCount both receive the number of returned offer ids,
                    // so 12 results report 12 for each.
                    val offerIds = it.offerIds
                    // Tracking sits inside the try, so a throw from the notifier or from
                    // currentSearchId discards the fetched items and yields a failed Result.
                    trackingEventNotifier.track(
                        TrackingEvent(
                            itemPosition = offerIds.size,
                            actionTrigger = "search_results",
                            offerIds = offerIds,
                            offerCount = offerIds.size,
                            searchKeywords = null,
                            sessionId = searchIdManager.currentSearchId(),
                            glueKey = it.tags,
                        ),
                    )
                    Result.success(it.items)
                } catch (exception: Throwable) {
                    Result.failure(exception)
                }
            },
            onFailure = {
                Result.failure(it)
            },
        )
    }

    private fun toSuggestionItem(searchItem: OfferSearchItem, position: Int): OfferSearchSuggestion {
        val offer = searchItem.offer
        val price = offer.price
        // With no price, pricing stays null and both regularPrice and reducedPrice on the
        // suggestion are null.
        val pricing = price?.let { priceFormatter.formatOfferPricing(it) }
        // The image comes from the first image's baseUrl, falling back to offer.imageUrl when
        // there are no images or baseUrl gives null.
        return OfferSearchSuggestion(
            brochureId = offer.brochure.id,
            brochurePage = offer.brochure.pageNumber,
            brochurePublisherId = offer.brochure.publisherId,
            description = offer.description,
            imageUrl = offer.images.firstOrNull()?.baseUrl() ?: offer.imageUrl,
            offerName = offer.name,
            offerId = offer.id,
            regularPrice = pricing?.regularPrice,
            reducedPrice = pricing?.reducedPrice,
            referencePrice = offer.unitPrice(),
            placement = Placement.PlacementFactory.offerSuggestion(),
            adFormat = AdFormat.OfferSuggestion,
            itemPosition = position,
        )
    }

    suspend operator fun invoke(query: String): Result<List<OfferSearchSuggestion>> = searchSuggestions(query)

    suspend fun searchSuggestions(query: String): Result<List<OfferSearchSuggestion>> {
        // Only the exact empty string short-circuits; a query of spaces still reaches the search
        // use case and tracking.
        if (query.isEmpty()) {
            return Result.success(emptyList())
        }
        // mapCatching turns an exception from toSuggestionItem into a failed Result; positions run
        // from 0 to size minus 1 in result order.
        return fetchSearchResults(query).mapCatching { searchResults ->
            searchResults.mapIndexed { position, item -> toSuggestionItem(item, position) }
        }
    }
}
