package app.brochure.dto

import app.offer.dto.BadgeDto
import app.offer.dto.BrochurePublisher
import com.google.gson.annotations.SerializedName as l_2

/**
 * The JSON "contentId" fills id and "id" fills legacyId. This is the reverse of
 * SimilarBrochureDto.
 */
data class SimilarBrochureContentDto(
    @l_2("contentId")
    var id: String,

    @l_2("id")
    var legacyId: String,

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
)
