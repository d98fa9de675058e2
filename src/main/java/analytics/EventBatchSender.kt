/*
 * Declares the suspending contract for posting an event batch.
 */
package analytics

import batch.SendResponse

interface EventBatchSender {

    suspend fun send(
        body: String,
        eventNames: String,
    ): SendResponse

}
