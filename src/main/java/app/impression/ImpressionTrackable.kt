package app.impression

import android.view.View
import impression.ImpressionTracker
import tracking.TrackingEventSource

/**
 * A list row that reports an impression, under the names the offer rows give its parts: the
 * debug [analyticsParams], the [trackingId] that identifies it, its [impressionView] and the event
 * it reports ([offerData]; null reports nothing). [trackImpression] hands it to the tracker.
 */
interface ImpressionTrackable<T : TrackingEventSource> {

    val analyticsParams: Map<String, String> get() = emptyMap()

    val offerData: T? get() = null

    val trackingId: String? get() = null

    val impressionView: View get() = getView()

    /*
     * The same parts under the names the story bubble row gives them. A row names its view either
     * [impressionView] or [getView].
     */

    val trackingProperties: Map<String, String> get() = analyticsParams

    fun buildImpressionData(): T? = offerData

    fun getTrackingKey(): String? = trackingId

    fun getView(): View = impressionView

    /** Hands the row's current item to [impressionTracker], in place of the row's previous item. */
    fun trackImpression(impressionTracker: ImpressionTracker) {
        RowTrackable(this).trackImpression(impressionTracker)
    }

    /** Same as [trackImpression]. */
    fun bindTracker(impressionTracker: ImpressionTracker) = trackImpression(impressionTracker)

    private class RowTrackable<T : TrackingEventSource>(
        private val row: ImpressionTrackable<T>,
    ) : impressions.ImpressionTrackable<T> {
        override fun getTrackingParams(): Map<String, String> = row.trackingProperties
        override fun getUniqueKey(): String? = row.getTrackingKey()
        override fun getImpressionView(): View = row.getView()
        override fun toImpressionData(): T? = row.buildImpressionData()
    }
}
