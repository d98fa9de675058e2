/*
 * Declares the data operations behind the brochure viewer: loading a brochure with its overlay
 * offers and queue state, fetching offer details and clippings, tracking clicks, observing
 * favorite status and prefetching. The suspending fetch calls report failure through Result rather
 * than by throwing.
 */
package brochure.viewer

import app.brochure.NextBrochuresQueue
import app.brochure7.FavoriteItem
import app.brochure7.OfferContext
import app.brochure7.Placement
import app.brochure2.Brochure
import app.brochure2.OverlayOffer
import brochure.queue.state.BrochureQueueState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import app.shoppinglist.repository.OfferRepository

interface BrochureRepository {
    /**
     * Loads a brochure by [brochureId].
     * Returns [Triple] of [Brochure], its overlay offers and [BrochureQueueState].
     */
    suspend fun loadBrochure(
        brochureId: String,
        placement: Placement,
        nextBrochuresQueue: NextBrochuresQueue?,
        scope: CoroutineScope
    ): Result<Triple<Brochure, List<OverlayOffer>, BrochureQueueState>>

    suspend fun fetchOfferDetail(
        overlayOfferViewModel: OverlayOffer,
    ): Result<OfferRepository.Bookmark>

    fun trackOfferClick(offerContext: OfferContext)

    fun trackPublisherClick(offerContext: OfferContext, publisherId: String)

    /**
     * Returning a Flow lets callers keep collecting the favorite state instead of reading it once.
     */
    fun observeFavorable(favorable: FavoriteItem): Flow<Boolean>

    suspend fun fetchClippings(
        brochureId: String,
        publisherName: String,
    ): Result<List<OverlayOffer>>

    /**
     * Not suspending and returns nothing, so the caller gets no result or failure from a prefetch.
     */
    fun prefetchBrochure(brochureId: String)
}
