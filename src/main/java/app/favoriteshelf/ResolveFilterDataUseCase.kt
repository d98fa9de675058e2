package app.favoriteshelf

import app.brochure7.serialize
import app.favoritemodel.AdapterItem

/**
 * The filter id of a row of the favorites list: the type (publisher, sector, search) of the
 * favorite it belongs to, read from that favorite's row among [sectorItems]. Rows of no favorite
 * have none.
 */
class ResolveFilterDataUseCase {
    fun resolve(sectorItems: List<AdapterItem.SectorItem>, item: AdapterItem): String? {
        val favoriteId = when (item) {
            is AdapterItem.SectorItem -> item.contentId
            is AdapterItem.BrochureList -> item.favoriteId
            is AdapterItem.BrochureCoverItem -> item.favoriteId
            is AdapterItem.BrochureItem -> item.favoriteId
            is AdapterItem.OfferItem -> item.favoriteId?.stringId
            is AdapterItem.OffersCarouselItem -> item.id
            is AdapterItem.ExpandableHeader -> item.favoriteId
            is AdapterItem.BrochureGroupItem -> item.brochures.firstOrNull()?.favoriteId
            is AdapterItem.BrochureCoverGroup -> item.items.firstOrNull()?.favoriteId
            AdapterItem.BrochureItemHeader -> null
        }
        return sectorItems.firstOrNull { it.contentId == favoriteId }?.type?.serialize()
    }
}
