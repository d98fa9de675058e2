/*
 * Carries one brochure impression as a TrackingEvent that is also a TrackingEventSource, together
 * with its format, placement and the external tracking URLs to report. Two secondary constructors
 * accept other parameter names and orders, and one of them takes a BrochureCardType and stores its
 * featureName. Each constructor path fills uuid from AppSession.generateUuid() unless a uuid is
 * passed to the primary constructor. Because equals and hashCode include uuid, separately built
 * events differ whenever their uuids differ.
 */
package brochure.tracking

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.Placement
import app.brochure7.PublisherId
import brochure.card.BrochureCardType
import com.taltatia.common.event.TrackingEvent
import tracking.ExternalTrackingUrl
import session.AppSession
import feature.FeatureName
import tracking.TrackingEventSource

/**
 * dynamic and featureName are private and nullable, and null counts as a value of its own in
 * equality, so it equals only another null.
 */
public class BrochureImpressionEvent(
    val brochureId: BrochureId,
    val shelfPosition: Int,
    val publisherId: PublisherId,
    private val dynamic: Boolean? = null,
    private val featureName: FeatureName? = null,
    val format: AdFormat,
    val placement: Placement,
    val newExternalTrackingUrls: List<ExternalTrackingUrl>,
    val uuid: String = AppSession.generateUuid(),
) : TrackingEvent(),
    TrackingEventSource {
    /** The event under the names the premium shelf rows give its fields. */
    constructor(
        brochureId: BrochureId,
        shelfPosition: Int,
        publisherId: PublisherId,
        isDynamic: Boolean?,
        featureName: FeatureName?,
        format: AdFormat,
        placement: Placement,
        externalTrackingUrls: List<ExternalTrackingUrl>,
    ) : this(brochureId, shelfPosition, publisherId, isDynamic, featureName, format, placement, externalTrackingUrls, AppSession.generateUuid())

    /** The event of a brochure card of the [viewType], under the names the carousel rows give its fields. */
    constructor(
        brochureId: BrochureId,
        shelfPosition: Int,
        publisherId: PublisherId,
        isDynamic: Boolean?,
        viewType: BrochureCardType,
        placement: Placement,
        format: AdFormat,
        externalTracking: List<ExternalTrackingUrl>,
    ) : this(brochureId, shelfPosition, publisherId, isDynamic, viewType.featureName, format, placement, externalTracking, AppSession.generateUuid())

    /**
     * Compares all nine fields in declaration order, and the URL lists use List equality, so they
     * must match element by element in the same order.
     */
    override fun equals(other: Any?): Boolean = if (this === other) {
        true
    } else if (other !is BrochureImpressionEvent) {
        false
    } else if (brochureId != other.brochureId) {
        false
    } else if (shelfPosition != other.shelfPosition) {
        false
    } else if (publisherId != other.publisherId) {
        false
    } else if (dynamic != other.dynamic) {
        false
    } else if (featureName != other.featureName) {
        false
    } else if (format != other.format) {
        false
    } else if (placement != other.placement) {
        false
    } else if (newExternalTrackingUrls != other.newExternalTrackingUrls) {
        false
    } else if (uuid != other.uuid) {
        false
    } else true

    override fun hashCode(): Int {
        var result = brochureId.hashCode()
        result = 31 * result + shelfPosition.hashCode()
        result = 31 * result + publisherId.hashCode()
        // A null field adds 0, which keeps the hash consistent with equals for events that lack
        // dynamic or featureName.
        result = 31 * result + (dynamic?.hashCode() ?: 0)
        result = 31 * result + (featureName?.hashCode() ?: 0)
        result = 31 * result + format.hashCode()
        result = 31 * result + placement.hashCode()
        result = 31 * result + newExternalTrackingUrls.hashCode()
        result = 31 * result + uuid.hashCode()
        return result
    }

    /**
     * Lists every field, uuid included, so printed events that are otherwise identical can still
     * be told apart.
     */
    override fun toString(): String = "PremiumExperienceBrochureImpression(" +
        "brochureId=$brochureId, " +
        "shelfPosition=$shelfPosition, " +
        "publisherId=$publisherId, " +
        "dynamic=$dynamic, " +
        "featureName=$featureName, " +
        "format=$format, " +
        "placement=$placement, " +
        "newExternalTrackingUrls=$newExternalTrackingUrls, " +
        "uuid=$uuid)"
}
