package app.favorites

import app.brochure.dto.toBrochureCardModel
import app.brochure7.FavoriteIdUtils
import app.brochure7.FavoriteItem
import app.brochure7.FavoriteOffer
import app.brochure7.Placement
import app.brochure7.fromWireName
import app.brochure7.serialize
import app.domain.FavoriteContent
import app.offer.dto.ExternalTrackingMapper
import app.offer.dto.toOfferModel
import com.taltatia.model.formatting.PriceFormatter
import favorites.FavoriteEntryDto
import favorites.FavoriteRequestItem
import favorites.FavoriteStoreDto

/** A favorite as the favorites request names it: its source type and value. */
object FavoriteRequestMapper {
    fun toDto(favorite: FavoriteItem): FavoriteRequestItem =
        FavoriteRequestItem(type = favorite.sourceType.serialize().uppercase(), value = favorite.value)
}

/** The favorite the server stored, at the store of it closest to the user. */
object FavoriteStoreMapper {
    fun toStore(dto: FavoriteStoreDto): FavoriteOffer = FavoriteOffer(
        id = FavoriteIdUtils(dto.favoriteId ?: dto.id),
        lat = dto.lat,
        lng = dto.lng,
        sourceType = dto.type.orEmpty().lowercase().fromWireName(),
        value = dto.value ?: dto.id,
    )
}

/**
 * An entry of a favorite: a brochure or an offer; entries of other types, and offers without a
 * named product, give null. The answer marks which brochures are new, and no entry as premium.
 */
object FavoriteEntryMapper {
    fun map(entry: FavoriteEntryDto, priceFormatter: PriceFormatter): FavoriteContent? {
        val tracking = ExternalTrackingMapper.map(entry.tracking)
        return when (entry.type) {
            "brochure" -> entry.brochure?.let {
                FavoriteContent.BrochureContent(
                    brochure = it.toBrochureCardModel(null, tracking, Placement.favorites()),
                    isNew = entry.isNew,
                    isPremium = false,
                )
            }
            "offer" -> entry.offer?.toOfferModel(priceFormatter, tracking)?.let { FavoriteContent.OfferContent(it) }
            else -> null
        }
    }
}
