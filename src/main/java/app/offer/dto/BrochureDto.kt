package app.offer.dto

import app.store.ClosestStore
import com.google.gson.annotations.SerializedName

/**
 * A brochure as the offer and store endpoints embed it (v5/stores/{id}/brochures, v5/brochures/byIds).
 * Dates are ISO-8601 strings, turned into LocalDateTime by the mapper.
 */
data class BrochureDto(
    @field:SerializedName("id")
    val brochureId: String,
    @field:SerializedName("title")
    val title: String,
    @field:SerializedName("type")
    val type: Counted,
    @field:SerializedName("pageCount")
    val pageCount: Int?,
    @field:SerializedName("validFrom")
    val validFrom: String,
    @field:SerializedName("validUntil")
    val validUntil: String,
    @field:SerializedName("publishedFrom")
    val publishedFrom: String,
    @field:SerializedName("publishedUntil")
    val publishedUntil: String,
    @field:SerializedName("hideValidityDate")
    val hideValidityDate: Boolean,
    @field:SerializedName("brochureImage")
    val image: String?,
    @field:SerializedName("conditions")
    val conditions: List<ConditionDto>?,
    @field:SerializedName("publisher")
    val publisher: PublisherDtoWithImages,
    @field:SerializedName("contentBadges")
    val badges: List<BadgeDto>?,
    @field:SerializedName("closestStore")
    val closestStore: ClosestStore?,
) {
    enum class Counted {
        @SerializedName("brochure")
        BROCHURE,

        @SerializedName("dynamic_brochure")
        DYNAMIC,
    }
}

/**
 * Parses an ISO-8601 date and time, with or without offset, into the local date and time.
 */
internal fun String.toLocalDateTime(): java.time.LocalDateTime =
    try {
        java.time.OffsetDateTime.parse(this).toLocalDateTime()
    } catch (e: java.time.format.DateTimeParseException) {
        java.time.LocalDateTime.parse(this)
    }
