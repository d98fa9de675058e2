/*
 * Creates the EventBatchSender that issues requests through this Ktorfit instance.
 */
package analytics

import de.jensklingenberg.ktorfit.Ktorfit

fun Ktorfit.createEventSender(): EventBatchSender {
 return KtorEventSender(this)
}
