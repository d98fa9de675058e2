package impression

import android.view.View
import tracking.TrackingEventSource

/**
 * A list row that reports an impression, under the names the carousel rows give its parts: the
 * debug [trackingParameters], the [trackingKey] that identifies it, its [impressionView], and the
 * event it reports ([createStoryView]; null reports nothing).
 */
interface ImpressionTrackable<T : TrackingEventSource> : impressions.ImpressionTrackable<T> {

    fun trackingParameters(): Map<String, String>

    fun trackingKey(): String?

    fun impressionView(): View

    fun createStoryView(): T?

    override fun getTrackingParams(): Map<String, String> = trackingParameters()

    override fun getUniqueKey(): String? = trackingKey()

    override fun getImpressionView(): View = impressionView()

    override fun toImpressionData(): T? = createStoryView()
}
