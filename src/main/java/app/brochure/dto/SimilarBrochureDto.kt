package app.brochure.dto

import app.offer.dto.BadgeDto
import app.offer.dto.BrochurePublisher
import app.store.ClosestStore
import com.google.gson.annotations.SerializedName as l_2

/**
 * Here the JSON "id" fills id. distance and closestStore may be null and are passed on as they
 * are.
 */
data class SimilarBrochureDto(
    @l_2("id")
    var id: String,

    @l_2("title")
    var title: String,

    @l_2("type")
    var type: String,

    @l_2("publisher")
    var publisher: BrochurePublisher,

    @l_2("hideValidityDate")
    var hideValidityDate: Boolean,

    @l_2("validFrom")
    var validFrom: String,

    @l_2("validUntil")
    var validUntil: String,

    @l_2("publishedFrom")
    var publishedFrom: String,

    @l_2("brochureImage")
    var brochureImage: String,

    @l_2("contentBadges")
    var contentBadges: List<BadgeDto>?,

    @l_2("distance")
    var distance: Double?,

    @l_2("closestStore")
    var closestStore: ClosestStore?,
)
