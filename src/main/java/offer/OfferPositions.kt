package offer

import app.brochure7.PublisherId
import app.offer.dto.OfferArea
import app.offer.dto.OfferPositionDto
import app.offer.dto.PositionDto

/** The page number of the offer's position. */
internal val OfferPositionDto.number: Int
    get() = page

/** The offer's area on its page; never null (see [OfferPositionDto.safeArea]). */
internal val OfferPositionDto.area: OfferArea
    get() = safeArea

/** The top-left corner of the area. */
internal val OfferArea.origin: PositionDto
    get() = position

/** The publisher id of an offer answer; an id must not be blank. */
internal fun PublisherId.CREATOR.validate(id: String): PublisherId {
    require(id.isNotBlank()) { "Blank publisher id" }
    return PublisherId(id)
}
