package impression

import android.view.View
import tracking.TrackingEventSource

/**
 * A list row that reports an impression, under the names the carousel rows give its parts: the
 * debug [trackingParameters], the [trackingKey] that identifies it, its [impressionView], and the
 * event it reports ([createStoryView]; null reports nothing).
 */
interface ImpressionTrackable<T : TrackingEventSource> : impressions.ImpressionTrackable<T> {

    fun trackingParameters(): Map<String, String> = getBrochureTracking()

    fun trackingKey(): String? = impressionIdentifier

    fun impressionView(): View = rootView

    fun createStoryView(): T? = getImpression()

    /*
     * The same parts under the names the favorites' cover and offer rows give them. A row
     * overrides one name of each pair.
     */

    fun getBrochureTracking(): Map<String, String> = trackingParameters()

    val impressionIdentifier: String? get() = trackingKey()

    val rootView: View get() = impressionView()

    fun getImpression(): T? = createStoryView()

    /** Hands the row's current item to [impressionTracker], in place of the row's previous item. */
    fun setImpressionTracker(impressionTracker: ImpressionTracker) = trackImpression(impressionTracker)

    override fun getTrackingParams(): Map<String, String> = trackingParameters()

    override fun getUniqueKey(): String? = trackingKey()

    override fun getImpressionView(): View = impressionView()

    override fun toImpressionData(): T? = createStoryView()
}
