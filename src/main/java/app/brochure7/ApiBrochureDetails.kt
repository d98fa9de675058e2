/*
 * Holds one brochure's details from the web response as an immutable value, with equality, hashing
 * and a readable string form written out by hand over all eighteen constructor properties, private
 * ones included. The nested validity type turns the response's type string into one of two cases.
 * The title stays private behind a read-only alias. Whoever adds a property must add it to equals,
 * hashCode and toString alike, or equal objects could hash apart or show differently in logs.
 */
package app.brochure7

import tracking.ExternalTracking

/**
 * A container class for fetched brochure parameters from the web request.
 */
class ApiBrochureDetails(
    val brochureId: BrochureId,
    val type: ApiBrochureDetails.ApiValidityType,
    val pageCount: Int = 0,
    private val title: String,
    val publisher: Publisher,
    val brochurePreview: BrochureImage,
    val validFrom: String,
    val validUntil: String,
    private val publishedFrom: String? = null,
    val minDistance: Double? = null,
    private val hideValidityText: Boolean? = null,
    private val premiumRetailer: Boolean = false,
    val placement: Placement,
    val adFormat: AdFormat,
    private val dataFormatSource: String? = null,
    val externalTracking: ExternalTracking,
    val badge: OfferLabel?,
    val closestStore: ClosestStore? = null
) {
    /**
     * Flag to indicate whether the brochure returned from the api request is considered dynamic
     */
    enum class ApiValidityType {
        REGULAR,
        DYNAMIC;

        companion object {
            /**
             * Matching is exact and case-sensitive and never throws: "DYNAMIC" gives DYNAMIC,
             * while "BROCHURE", "dynamic" or any other text gives REGULAR.
             */
            fun fromString(typeString: String): ApiValidityType {
                return when (typeString) {
                    "DYNAMIC" -> DYNAMIC
                    "BROCHURE" -> REGULAR
                    else -> REGULAR
                }
            }
        }
    }

    /**
     * Private properties such as title and premiumRetailer count too, so two brochures with the
     * same id but a different title are unequal. Nullable fields match only when both are null or
     * both are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) { return true }
        if (other !is ApiBrochureDetails) return false

        if (brochureId != other.brochureId) return false
        if (type != other.type) return false
        if (pageCount != other.pageCount) return false
        if (title != other.title) return false
        if (publisher != other.publisher) return false
        if (brochurePreview != other.brochurePreview) return false
        if (validFrom != other.validFrom) return false
        if (validUntil != other.validUntil) return false
        if (publishedFrom != other.publishedFrom) return false
        if (minDistance != other.minDistance) return false
        if (hideValidityText != other.hideValidityText) return false
        if (premiumRetailer != other.premiumRetailer) return false
        if (placement != other.placement) return false
        if (adFormat != other.adFormat) return false
        if (dataFormatSource != other.dataFormatSource) return false
        if (externalTracking != other.externalTracking) return false
        if (badge != other.badge) return false
        if (closestStore != other.closestStore) return false

        return true
    }

    /**
     * Folds the properties in the same order as equals, multiplying the running result by 31
     * before adding each hash. A null nullable field adds 0, so a null publishedFrom leaves only
     * the multiply step for that field.
     */
    override fun hashCode(): Int {
        var result = brochureId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + pageCount.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + publisher.hashCode()
        result = 31 * result + brochurePreview.hashCode()
        result = 31 * result + validFrom.hashCode()
        result = 31 * result + validUntil.hashCode()
        result = 31 * result + (publishedFrom?.hashCode() ?: 0)
        result = 31 * result + (minDistance?.hashCode() ?: 0)
        result = 31 * result + (hideValidityText?.hashCode() ?: 0)
        result = 31 * result + premiumRetailer.hashCode()
        result = 31 * result + placement.hashCode()
        result = 31 * result + adFormat.hashCode()
        result = 31 * result + (dataFormatSource?.hashCode() ?: 0)
        result = 31 * result + externalTracking.hashCode()
        result = 31 * result + (badge?.hashCode() ?: 0)
        result = 31 * result + (closestStore?.hashCode() ?: 0)
        return result
    }

    /** The brochure's title, as the cards of recommended brochures show it. */
    val brochureTitle: String
        get() = title

    /**
     * Lists every property, private ones included, under the label BrochurePreview rather than the
     * class name.
     */
    override fun toString(): String {
        return "BrochurePreview(brochureId=$brochureId, type=$type, pageCount=$pageCount, title=$title, publisher=$publisher, brochurePreview=$brochurePreview, validFrom=$validFrom, validUntil=$validUntil, publishedFrom=$publishedFrom, minDistance=$minDistance, hideValidityText=$hideValidityText, premiumRetailer=$premiumRetailer, placement=$placement, adFormat=$adFormat, dataFormatSource=$dataFormatSource, externalTracking=$externalTracking, badge=$badge, closestStore=$closestStore)"
    }
}
