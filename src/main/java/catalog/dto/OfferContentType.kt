/*
 * Target shapes that Gson fills from one search content, with each field bound to its JSON key by
 * @SerializedName. UnifiedSearchMapper picks the subclass for a content and then converts it into
 * a product or brochure page item.
 */
package catalog.dto

import app.offer.dto.BadgeDto
import com.google.gson.annotations.SerializedName

/**
 * One content of the unified search, told apart by its "type" (see OfferTypeDeserializer): an
 * offer, a static brochure or a dynamic (JalviLio) brochure. Other types become [NoOffer].
 */
internal sealed class OfferContentType {

    /**
     * Points to the brochure page it sits on through parentContent and carries its product lines.
     * deals may be null when the key is absent.
     */
    class Offer(
        @SerializedName("id") val id: String,
        @SerializedName("publisher") val publisher: PublisherDto,
        @SerializedName("parentContent") val parentContent: ParentContentDto,
        @SerializedName("thumbnail") val thumbnail: String,
        @SerializedName("products") val products: List<ProductDto>,
        @SerializedName("deals") val deals: List<DealDto>?,
    ) : OfferContentType()

    /**
     * formatId and viewType describe the static brochure's format. Its badges are read from
     * contentBadges and may be null.
     */
    class StaticBrochure(
        @SerializedName("id") val id: String,
        @SerializedName("publisher") val publisher: PublisherDto,
        @SerializedName("formatId") val formatId: String,
        @SerializedName("brochureId") val brochureId: String,
        @SerializedName("thumbnail") val thumbnail: String,
        @SerializedName("url") val url: String,
        @SerializedName("title") val title: String,
        @SerializedName("subtitle") val subtitle: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("validFrom") val validFrom: String?,
        @SerializedName("validUntil") val validUntil: String?,
        @SerializedName("viewType") val viewType: String?,
        @SerializedName("contentBadges") val badge: List<BadgeDto>?,
    ) : OfferContentType()

    /**
     * Unlike StaticBrochure, it carries a page number instead of formatId and has no viewType.
     */
    class JalviLio(
        @SerializedName("id") val id: String,
        @SerializedName("publisher") val publisher: PublisherDto,
        @SerializedName("page") val page: Int,
        @SerializedName("brochureId") val brochureId: String,
        @SerializedName("thumbnail") val thumbnail: String,
        @SerializedName("url") val url: String,
        @SerializedName("title") val title: String,
        @SerializedName("subtitle") val subtitle: String?,
        @SerializedName("description") val description: String?,
        @SerializedName("validFrom") val validFrom: String?,
        @SerializedName("validUntil") val validUntil: String?,
        @SerializedName("contentBadges") val badge: List<BadgeDto>?,
    ) : OfferContentType()

    /**
     * Has no fields. The mapper turns it into null, so the content is dropped, while the remaining
     * contents keep their original index as position.
     */
    object NoOffer : OfferContentType()
}
