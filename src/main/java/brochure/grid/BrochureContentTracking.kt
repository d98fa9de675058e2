package brochure.grid

import app.brochure7.BrochureId
import app.brochure7.FavoriteIdUtils
import app.brochure7.OfferLabel
import app.brochure7.SourceType
import content.BrochureContent
import tracking.ExternalTracking
import tracking.ExternalTrackingUrl

// What a brochure card reports with its impression, read from the brochure it shows.

internal fun BrochureContent.brochureId(): BrochureId = brochureId

internal fun BrochureContent.publisher(): String = publisherName

/** The brochure's page count is not part of a card; null leaves it out of the event. */
internal fun BrochureContent.numberOfElements(): Int? = null

/** A dynamic brochure is a web page. */
internal fun BrochureContent.hasWebLink(): Boolean = isDynamic

internal fun BrochureContent.adInfo(): String = format.name

internal fun BrochureContent.campaignId(): String = placement.toString()

internal fun BrochureContent.trackingData(): ExternalTracking = externalTracking

internal fun BrochureContent.offerLabel(): OfferLabel? = badge

internal fun BrochureContent.sourceType(): SourceType = favoriteType

internal fun FavoriteIdUtils.stringValue(): String = stringId

internal fun ExternalTracking.externalTrackingUrls(): List<ExternalTrackingUrl> = impressions
