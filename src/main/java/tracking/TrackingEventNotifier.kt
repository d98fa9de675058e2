package tracking

import kotlinx.coroutines.flow.SharedFlow

/**
 * Where screens and use cases report analytics events. The notifier hands each event to the
 * tracking stack, which collects [events].
 */
interface TrackingEventNotifier {

    /** Every event handed over, in order, for the trackers to collect. */
    val events: SharedFlow<Any>

    fun track(event: Any)

    fun trackEvent(event: Any) = track(event)

    fun notifyEvent(event: Any) = track(event)

    fun notify(event: Any) = track(event)

    fun dispatchEvent(event: Any) = track(event)

    operator fun plusAssign(event: Any) = track(event)
}
