package app.impressions

import android.view.View
import tracking.TrackingEventSource

/**
 * A row that reports an impression, under the names the brochure page overlays give its parts:
 * the debug [analyticsParams], the [getTrackingId] that identifies it, its [getView] and the
 * event it reports ([createAdInfo]; null reports nothing).
 */
interface ImpressionTrackable<T : TrackingEventSource> : impressions.ImpressionTrackable<T> {

    val analyticsParams: Map<String, String>

    override fun getTrackingId(): String?

    override fun getView(): View

    fun createAdInfo(): T?

    override fun getTrackingParams(): Map<String, String> = analyticsParams

    override fun getUniqueKey(): String? = getTrackingId()

    override fun getImpressionView(): View = getView()

    override fun toImpressionData(): T? = createAdInfo()
}
