package app.brochure7

import java.time.LocalDateTime
import tracking.ExternalTracking

/**
 * Subclasses must sit in this package and module, so a when over Brochure can be exhaustive.
 * Publisher and closestStore may be null here.
 */
sealed class Brochure(
    open val id: BrochureId,
    open val title: String,
    open val type: BrochureType,
    open val pageCount: Int,
    open val hideValidityDate: Boolean,
    open val validFrom: LocalDateTime,
    open val validUntil: LocalDateTime,
    open val publishedFrom: LocalDateTime,
    open val publishedUntil: LocalDateTime,
    open val previewImage: BrochureImage,
    open val publisher: Publisher?,
    open val externalTracking: ExternalTracking,
    open val badge: OfferLabel?,
    open val closestStore: ClosestStore?,
)

/**
 * Narrows publisher to non-null, so code holding a SimpleBrochure needs no null check. No field
 * has a default; callers pass all of them.
 */
data class SimpleBrochure(
    override val id: BrochureId,
    override val title: String,
    override val type: BrochureType,
    override val pageCount: Int,
    override val hideValidityDate: Boolean,
    override val validFrom: LocalDateTime,
    override val validUntil: LocalDateTime,
    override val publishedFrom: LocalDateTime,
    override val publishedUntil: LocalDateTime,
    override val previewImage: BrochureImage,
    override val publisher: Publisher,
    override val externalTracking: ExternalTracking,
    override val badge: OfferLabel?,
    override val closestStore: ClosestStore?,
) : Brochure(
    id = id, title = title, type = type, pageCount = pageCount,
    hideValidityDate = hideValidityDate, validFrom = validFrom,
    validUntil = validUntil, publishedFrom = publishedFrom, publishedUntil = publishedUntil,
    previewImage = previewImage, publisher = publisher, externalTracking = externalTracking,
    badge = badge, closestStore = closestStore
)

/**
 * Publisher and closestStore default to null and the extra flags have defaults, so callers may
 * omit them. ShowPremiumPanel defaults to false but can still be null.
 */
data class BrochureDetail(
    override val id: BrochureId,
    override val title: String,
    override val type: BrochureType,
    override val pageCount: Int,
    override val hideValidityDate: Boolean,
    override val validFrom: LocalDateTime,
    override val validUntil: LocalDateTime,
    override val publishedFrom: LocalDateTime,
    override val publishedUntil: LocalDateTime,
    override val previewImage: BrochureImage,
    override val publisher: Publisher? = null,
    override val externalTracking: ExternalTracking,
    override val badge: OfferLabel?,
    override val closestStore: ClosestStore? = null,
    val showPremiumPanel: Boolean? = false,
    val isPremiumRetailer: Boolean? = null,
    val hasOffers: Boolean = false,
) : Brochure(
    id = id, title = title, type = type, pageCount = pageCount,
    hideValidityDate = hideValidityDate,
    validFrom = validFrom, validUntil = validUntil,
    publishedFrom = publishedFrom, publishedUntil = publishedUntil, previewImage = previewImage,
    publisher = publisher, externalTracking = externalTracking, badge = badge,
    closestStore = closestStore,
)
