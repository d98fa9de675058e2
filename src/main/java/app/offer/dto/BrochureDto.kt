package app.offer.dto

import app.store.ClosestStore
import com.google.gson.annotations.SerializedName as l_2

/**
 * A brochure as the offer and store endpoints embed it (v5/stores/{id}/brochures, v5/brochures/byIds).
 * Dates are ISO-8601 strings, turned into LocalDateTime by the mapper.
 */
data class BrochureDto(
    @field:l_2("id")
    val brochureId: String,
    @field:l_2("title")
    val title: String,
    @field:l_2("type")
    val type: Counted,
    @field:l_2("pageCount")
    val pageCount: Int?,
    @field:l_2("validFrom")
    val validFrom: String,
    @field:l_2("validUntil")
    val validUntil: String,
    @field:l_2("publishedFrom")
    val publishedFrom: String,
    @field:l_2("publishedUntil")
    val publishedUntil: String,
    @field:l_2("hideValidityDate")
    val hideValidityDate: Boolean,
    @field:l_2("brochureImage")
    val image: String?,
    @field:l_2("conditions")
    val conditions: List<ConditionDto>?,
    @field:l_2("publisher")
    val publisher: PublisherDtoWithImages,
    @field:l_2("contentBadges")
    val badges: List<BadgeDto>?,
    @field:l_2("closestStore")
    val closestStore: ClosestStore?,
) {
    enum class Counted {
        @l_2("brochure")
        BROCHURE,

        @l_2("dynamic_brochure")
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
