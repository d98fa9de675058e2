package app.impression

import android.view.View
import brochure.tracking.BrochureImpressionEvent
import impression.ImpressionTracker
import tracking.TrackingEventSource

/**
 * A row that reports an impression under the names the brochure carousel rows give its parts:
 * [trackingProperties], [impressionKey], [trackedView] and [impressionEvent].
 */
interface CarouselRowTrackable<T : TrackingEventSource> : ImpressionTrackable<T> {

    fun trackingProperties(): Map<String, String>

    fun impressionKey(): String?

    fun trackedView(): View

    fun impressionEvent(): T?

    override val analyticsParams: Map<String, String> get() = trackingProperties()

    override val trackingId: String? get() = impressionKey()

    override val impressionView: View get() = trackedView()

    override val offerData: T? get() = impressionEvent()
}

/**
 * A shelf row that reports a brochure impression under the names the premium shelf rows give its
 * parts: the debug [trackingParams], its [view], the [trackingEvent] and the [trackingId].
 * [bindTracker] hands it to the tracker, in place of the row's previous item.
 */
interface BrochureRowTrackable {

    val trackingParams: Map<String, String>

    val view: View

    val trackingEvent: BrochureImpressionEvent?

    val trackingId: String?

    fun bindTracker(impressionTracker: ImpressionTracker) {
        val row = this
        object : impressions.ImpressionTrackable<BrochureImpressionEvent> {
            override fun getTrackingParams(): Map<String, String> = row.trackingParams
            override fun getUniqueKey(): String? = row.trackingId
            override fun getImpressionView(): View = row.view
            override fun toImpressionData(): BrochureImpressionEvent? = row.trackingEvent
        }.trackImpression(impressionTracker)
    }
}
