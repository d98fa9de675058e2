/*
 * Gson model of a similar brochure that also carries a distance and a closest store, both
 * optional.
 */
package app.brochure.dto

import app.offer.dto.BadgeDto
import app.offer.dto.BrochurePublisher
import app.store.ClosestStore
import com.google.gson.annotations.SerializedName

/**
 * Unlike the content record, id here reads the JSON key "id", and there is no legacy id. The
 * nullable distance and closestStore may be absent from the JSON.
 */
data class SimilarBrochureDto(
    @SerializedName("id")
    var id: String,

    @SerializedName("title")
    var title: String,

    @SerializedName("type")
    var type: String,

    @SerializedName("publisher")
    var publisher: BrochurePublisher,

    @SerializedName("hideValidityDate")
    var hideValidityDate: Boolean,

    @SerializedName("validFrom")
    var validFrom: String,

    @SerializedName("validUntil")
    var validUntil: String,

    @SerializedName("publishedFrom")
    var publishedFrom: String,

    @SerializedName("brochureImage")
    var brochureImage: String,

    @SerializedName("contentBadges")
    var contentBadges: List<BadgeDto>?,

    @SerializedName("distance")
    var distance: Double?,

    @SerializedName("closestStore")
    var closestStore: ClosestStore?,
)
