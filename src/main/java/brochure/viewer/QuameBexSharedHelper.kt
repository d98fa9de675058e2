package brochure.viewer

import app.brochure.NextBrochuresQueue
import brochure.queue.NextBrochureFetcher
import brochure.queue.state.BrochureQueueState

/**
 * Works out what the viewer's next-brochure button shows for a queue of brochures, for both the
 * static and the dynamic viewer.
 */
class QuameBexSharedHelper internal constructor(
    private val nextBrochureFetcher: NextBrochureFetcher,
) {

    /**
     * The state for the given queue: the next brochure when one can be loaded, otherwise the
     * queue's finished state. A failed load of the next brochure is thrown to the caller.
     */
    suspend fun resolveQueueState(nextBrochuresQueue: NextBrochuresQueue?): BrochureQueueState =
        nextBrochureFetcher.fetchNextBrochure(nextBrochuresQueue)
            ?: BrochureQueueState.Finished.fromBrochuresQueue(nextBrochuresQueue)

    /**
     * The state for the given queue, or null when the brochure was not opened from a queue.
     */
    suspend fun mapNextBrochuresQueue(nextBrochuresQueue: NextBrochuresQueue?): BrochureQueueState? =
        nextBrochureFetcher.fetchNextBrochure(nextBrochuresQueue)
}
