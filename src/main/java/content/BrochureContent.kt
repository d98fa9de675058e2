package content

import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.ClosestStore
import app.brochure7.FavoriteItem
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.category.CategoryItem
import tracking.ExternalTracking

/**
 * A brochure as shown on a card (shelf, category, store, similar brochures): what the card shows,
 * how it is tracked and which favorite its publisher is.
 */
interface BrochureContent : CategoryItem, FavoriteItem {
    val brochureId: BrochureId
    val placement: Placement
    val publisherId: PublisherId
    val publisherName: String
    val title: String
    val previewImage: BrochureImage
    val distance: String
    val validity: String
    val badge: OfferLabel?
    val isDynamic: Boolean
    val format: AdFormat
    val hideValidityText: Boolean
    val hideHeader: Boolean
    val externalTracking: ExternalTracking

    override val id: String
        get() = brochureId.stringId

    /** The publisher's store nearest to the user, when known. */
    val closestStore: ClosestStore?
        get() = null

    /** The label shown on the card, the brochure's badge. */
    val offerLabel: OfferLabel?
        get() = badge
}
