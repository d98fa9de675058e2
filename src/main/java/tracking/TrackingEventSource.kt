package tracking

/**
 * The data of a tracking event that a view or composable produces once it counts as an impression.
 */
interface TrackingEventSource
