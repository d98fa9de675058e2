package app.search

import app.brochure7.Publisher
import app.offer.dto.PublisherDtoWithImages
import app.offer.dto.toPublisherModel

/** A publisher suggested for the user's install interests, with its logos. */
object SuggestedPublisherMapper {
    fun toPublisher(dto: PublisherDtoWithImages): Publisher = dto.toPublisherModel()
}
