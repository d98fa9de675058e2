/*
 * Resolves the state of a brochure queue: it loads the queue's last brochure and reports the queue
 * as available under that brochure's publisher name, or as finished when the queue has no last
 * brochure.
 */
package brochure.queue

import brochure.queue.state.BrochureQueueState
import brochure.view.SimilarBrochure as BrochureResult
import app.tracking3.BrochureResultLoader
import app.brochure7.Placement
import app.brochure.NextBrochuresQueue
import results.unwrap

/**
 * Helper class that loads the next brochure of a queue.
 */
internal class NextBrochureFetcher(
    private val getNextBrochureSimpleUseCase: BrochureResultLoader,
){
    suspend fun fetchNextBrochure(
        nextBrochuresQueue: NextBrochuresQueue?
    ): BrochureQueueState? {
        // A null queue gives null rather than any state.
        return nextBrochuresQueue?.let { queue ->
            val brochureToFetch = queue.lastBrochure() ?: return BrochureQueueState.Finished.of(queue)
            val brochureId = brochureToFetch.id
            val newBrochure: BrochureResult = getNextBrochureSimpleUseCase.loadBrochure(
                brochureId = brochureId,
                placement = Placement.create()
            ).unwrap()
            // Only the publisher name is taken from the loaded result; the queue is passed on as
            // received.
            BrochureQueueState.Available.of(
                retailerName = newBrochure.publisherName,
                nextBrochuresQueue = queue
            )
        }
    }
}
