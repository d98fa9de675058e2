/*
 * Wraps a similar brochure and its list index for impression tracking, exposing an
 * ImpressionEvent, a flat string map and an identifier. All three are computed getters, so each
 * read rebuilds them from the wrapped brochure.
 */
package app.quamebex.similararound

import app.brochure7.trackingName as toTrackingName
import brochure.view.SimilarBrochure
import tracking.TrackingEventSource
import tracking.TrackingScreenNames
import tracking.impression.ImpressionEvent
import tracking.impression.view.TrackableData

internal data class SimilarBrochureTrackableData(
    private val similarBrochure: SimilarBrochure,
    private val position: Int
) : TrackableData<TrackingEventSource> {

    /**
     * listPosition and adFormat are read from item, so each read of this map builds a fresh
     * ImpressionEvent, and a position of 3 appears as "3".
     */
    override val trackingData: Map<String, String> get() {
        return mapOf(
            "title" to similarBrochure.title,
            "brochureId" to similarBrochure.brochureId.stringId,
            "publisher" to similarBrochure.publisherName,
            "listPosition" to item.location.toString(),
            "adFormat" to item.format.toString(),
        )
    }

    /**
     * Joins the screen name for the brochure's feature with its brochure id, giving one identifier
     * per brochure per screen.
     */
    override val trackingId: String get() =
        "${TrackingScreenNames.nameFor(similarBrochure.featureName)}-similar-brochure-${similarBrochure.brochureId}"

    /**
     * Reference and content type are always null, while badge and coordinates are null only when
     * the brochure has no badge or closest store.
     */
    override val item: ImpressionEvent get() {
        return ImpressionEvent(
            traceId = similarBrochure.brochureId,
            referenceId = null,
            location = position,
            publisherId = similarBrochure.publisherId,
            isDynamic = similarBrochure.isDynamic,
            source = similarBrochure.featureName,
            contentType = null,
            format = similarBrochure.format,
            viewType = similarBrochure.placement,
            externalTracking = similarBrochure.externalTracking.trackers(),
            badge = similarBrochure.badge?.toTrackingName(),
            latitude = similarBrochure.closestStore?.latitude,
            longitude = similarBrochure.closestStore?.longitude,
        )
    }
}
