/*
 * Holds everything shown for one offer as a single immutable value. Being a data class, its
 * equality, hashCode and copy cover every listed property.
 */
package app.imagelist

import app.brochure7.BrochureImage
import app.brochure7.OfferContext
import app.brochure7.OfferDeal
import app.brochure7.OfferId
import app.brochure7.OfferLinkout
import app.brochure7.Product
import app.brochure7.PublisherId
import clipping.Clipping.OfferClipping
import mapitems.MapItemData

/**
 * Only macroMessage and store are nullable. Each list may be empty, since nothing here enforces a
 * size.
 */
data class OfferDetailsModel(
    val id: OfferId,
    val offerContext: OfferContext,
    val macroMessage: String?,
    val name: String,
    val images: List<BrochureImage>,
    val publisherId: PublisherId,
    val publisherName: String,
    val linkouts: List<OfferLinkout>,
    val products: List<Product>,
    val deals: List<OfferDeal>,
    val isAddedToShoppingList: Boolean,
    val clipping: OfferClipping,
    val store: MapItemData?,
)
