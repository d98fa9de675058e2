package app.brochure4

import app.offer.dto.BadgeDto
import app.offer.dto.BrochurePublisher as PublisherDto
import com.google.gson.annotations.SerializedName as l_2
import java.time.ZonedDateTime

data class BrochureCategoriesDto(
    @l_2("type") val type: String,
    @l_2("hideValidity") val hideValidity: Boolean,
    @l_2("id") val id: String,
    @l_2("contentId") val contentId: String,
    @l_2("distance") val distance: Double,
    @l_2("pageCount") val pageCount: Int,
    @l_2("brochureImage") val brochureImage: String,
    @l_2("publishedFrom") val publishedFrom: ZonedDateTime,
    @l_2("retailer") val retailer: BrochureCategoriesRetailerDto,
    @l_2("publisher") val publisher: PublisherDto,
    @l_2("title") val title: String,
    @l_2("validFrom") val validFrom: ZonedDateTime,
    @l_2("validUntil") val validUntil: ZonedDateTime,
    @l_2("contentBadges") val contentBadges: List<BadgeDto>?,
) {
    companion object
}
