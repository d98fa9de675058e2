package catalog.dto

import app.offer.dto.BadgeDto
import com.google.gson.annotations.SerializedName as l_2

/**
 * One content of the unified search, told apart by its "type" (see OfferTypeDeserializer): an
 * offer, a static brochure or a dynamic (JalviLio) brochure. Other types become [NoOffer].
 */
internal sealed class OfferContentType {

    class Offer(
        @l_2("id") val id: String,
        @l_2("publisher") val publisher: PublisherDto,
        @l_2("parentContent") val parentContent: ParentContentDto,
        @l_2("thumbnail") val thumbnail: String,
        @l_2("products") val products: List<ProductDto>,
        @l_2("deals") val deals: List<DealDto>?,
    ) : OfferContentType()

    class StaticBrochure(
        @l_2("id") val id: String,
        @l_2("publisher") val publisher: PublisherDto,
        @l_2("formatId") val formatId: String,
        @l_2("brochureId") val brochureId: String,
        @l_2("thumbnail") val thumbnail: String,
        @l_2("url") val url: String,
        @l_2("title") val title: String,
        @l_2("subtitle") val subtitle: String?,
        @l_2("description") val description: String?,
        @l_2("validFrom") val validFrom: String?,
        @l_2("validUntil") val validUntil: String?,
        @l_2("viewType") val viewType: String?,
        @l_2("contentBadges") val badge: List<BadgeDto>?,
    ) : OfferContentType()

    class JalviLio(
        @l_2("id") val id: String,
        @l_2("publisher") val publisher: PublisherDto,
        @l_2("page") val page: Int,
        @l_2("brochureId") val brochureId: String,
        @l_2("thumbnail") val thumbnail: String,
        @l_2("url") val url: String,
        @l_2("title") val title: String,
        @l_2("subtitle") val subtitle: String?,
        @l_2("description") val description: String?,
        @l_2("validFrom") val validFrom: String?,
        @l_2("validUntil") val validUntil: String?,
        @l_2("contentBadges") val badge: List<BadgeDto>?,
    ) : OfferContentType()

    object NoOffer : OfferContentType()
}
