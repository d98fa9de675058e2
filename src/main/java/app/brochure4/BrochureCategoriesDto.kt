/*
 * Describes one brochure entry as parsed from JSON with Gson, including its retailer, publisher,
 * validity window and optional badges. BrochureMapper turns it into a CategoryBrochure.
 */
package app.brochure4

import app.offer.dto.BadgeDto
import app.offer.dto.BrochurePublisher as PublisherDto
import com.google.gson.annotations.SerializedName
import java.time.ZonedDateTime

/**
 * Both id and contentId are carried, but the domain mapping builds the brochure id from contentId.
 * contentBadges is the only nullable field, so it may be absent.
 */
data class BrochureCategoriesDto(
    @SerializedName("type") val type: String,
    @SerializedName("hideValidity") val hideValidity: Boolean,
    @SerializedName("id") val id: String,
    @SerializedName("contentId") val contentId: String,
    @SerializedName("distance") val distance: Double,
    @SerializedName("pageCount") val pageCount: Int,
    @SerializedName("brochureImage") val brochureImage: String,
    @SerializedName("publishedFrom") val publishedFrom: ZonedDateTime,
    @SerializedName("retailer") val retailer: BrochureCategoriesRetailerDto,
    @SerializedName("publisher") val publisher: PublisherDto,
    @SerializedName("title") val title: String,
    @SerializedName("validFrom") val validFrom: ZonedDateTime,
    @SerializedName("validUntil") val validUntil: ZonedDateTime,
    @SerializedName("contentBadges") val contentBadges: List<BadgeDto>?,
) {
    companion object
}
