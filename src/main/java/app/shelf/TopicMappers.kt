package app.shelf

import app.api.model.UserState
import app.brochure.dto.SimilarBrochureContentDto
import app.brochure.dto.toBrochureCardModel
import app.brochure7.ApiBrochureDetails
import app.brochure7.Offer
import app.brochure7.Placement
import app.offer.dto.ExternalTrackingMapper
import app.offer.dto.OfferDtoV3
import app.offer.dto.toOfferModel
import com.taltatia.model.formatting.PriceFormatter
import envelope.Envelope
import tracking.ExternalTracking

/** The body of POST v5/shelf. */
typealias ShelfRequest = shelf.ShelfRequest

/** The brochures of a topic shelf, all with the given tracking, in the server's order. */
object TopicShelfMapper {
    fun toBrochures(brochures: List<Envelope<SimilarBrochureContentDto>>, externalTracking: ExternalTracking): List<ApiBrochureDetails> =
        brochures.map { it.content.toBrochureCardModel(it.contentFormatSource, externalTracking, Placement.default()) }
}

/** The offers of a topic shelf; offers without a named product are left out. */
object TopicOffersMapper {
    fun toOffers(offers: List<Envelope<OfferDtoV3>>, priceFormatter: PriceFormatter): List<Offer> =
        offers.mapNotNull { it.content.toOfferModel(priceFormatter, ExternalTrackingMapper.map(it.tracking)) }
}

/** The user state of a shelf request: per kind, the ids; none when the user state is unknown. */
object UserStateRequestMapper {
    fun toRequest(userState: UserState?): Map<String, List<String>>? = userState?.values
}
