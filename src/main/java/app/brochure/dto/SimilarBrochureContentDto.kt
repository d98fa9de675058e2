/*
 * Gson model of one brochure content record inside an envelope, read from the similar-brochure and
 * premium-panel responses.
 */
package app.brochure.dto

import app.offer.dto.BadgeDto
import app.offer.dto.BrochurePublisher
import com.google.gson.annotations.SerializedName

/**
 * The Kotlin property id reads the JSON key "contentId", while legacyId reads "id". The card
 * mapper builds the BrochureId from id, so it uses the contentId value.
 */
data class SimilarBrochureContentDto(
    @SerializedName("contentId")
    var id: String,

    @SerializedName("id")
    var legacyId: String,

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
)
