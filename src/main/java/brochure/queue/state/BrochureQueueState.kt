/*
 * Models a brochure queue as either still running or finished, and picks each state's mode by
 * whether the given queue is a favorites queue. A null queue does not count as favorites, so it
 * gets the retailer label while running and the back-to-overview action when finished.
 */
package brochure.queue.state

import app.brochure.NextBrochuresQueue
import brochure.queue.state.NextBrochureAvailability as NextBrochuresAvailability

sealed class BrochureQueueState {
    data class Available(val mode: NextBrochuresAvailability) : BrochureQueueState() {
        companion object {
            /**
             * of and create only forward to fromBrochuresQueue, so all three return equal values
             * for the same arguments.
             */
            fun of(retailerName: String, nextBrochuresQueue: NextBrochuresQueue?): Available = fromBrochuresQueue(retailerName, nextBrochuresQueue)

            fun create(retailerName: String, nextBrochuresQueue: NextBrochuresQueue?): Available =
                fromBrochuresQueue(retailerName, nextBrochuresQueue)

            /**
             * A favorites queue holding 3 brochures gives Counted(3). Any other queue, or a null
             * one, gives Label(retailerName), and its brochures are not read.
             */
            fun fromBrochuresQueue(
                retailerName: String,
                nextBrochuresQueue: NextBrochuresQueue?
            ): Available =
                Available(
                    if (nextBrochuresQueue?.isFavorites() == true)
                        NextBrochuresAvailability.Counted(nextBrochuresQueue.brochures.size)
                    else
                        NextBrochuresAvailability.Label(retailerName)
                )
        }
    }

    data class Finished(val mode: FinishAction) : BrochureQueueState() {
        companion object {
            fun of(nextBrochuresQueue: NextBrochuresQueue?): Finished = fromBrochuresQueue(nextBrochuresQueue)

            fun create(nextBrochuresQueue: NextBrochuresQueue?): Finished = fromBrochuresQueue(nextBrochuresQueue)

            /**
             * This uses the same favorites test as Available, so a queue shown as Counted finishes
             * with RemainingUnreadCount.
             */
            fun fromBrochuresQueue(nextBrochuresQueue: NextBrochuresQueue?): Finished =
                Finished(
                    if (nextBrochuresQueue?.isFavorites() == true)
                        FinishAction.RemainingUnreadCount
                    else
                        FinishAction.BackToOverview
                )
        }
    }
}
