package tracking.brochure

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureType
import app.brochure7.Placement
import com.taltatia.common.event.TrackingEvent
import feature.FeatureName
import session.AppSession
import tracking.ExternalTrackingUrl
import tracking.TrackingEventSource

/**
 * Tracking event for the impression of a brochure cover of a favorite ([favoriteId]): the
 * brochure, its place in the list, whether it is a static or dynamic brochure ([contentType]) and
 * sponsored, where and how it was shown, the third-party impression URLs to call
 * ([partnerAuthors]) and the shelf region it was picked for, if any.
 */
data class ImpressionEvent(
    val brochureId: BrochureId,
    val favoriteId: String,
    val listPosition: Int,
    val contentType: BrochureType,
    val isSponsored: Boolean,
    val source: FeatureName,
    val placement: Placement,
    val adFormat: AdFormat,
    val partnerAuthors: List<ExternalTrackingUrl>,
    val brochureRegion: String? = null,
    val uuid: String = AppSession.generateUuid(),
) : TrackingEvent(), TrackingEventSource
