/*
 * Supplies the item, debug map and ID that a trackable view reports.
 */
package tracking.impression.view

import tracking.TrackingEventSource as ImpressionTrackingData

interface TrackableData<T : ImpressionTrackingData> {
    val item: T
    val trackingData: Map<String, String>
    val trackingId: String
}
