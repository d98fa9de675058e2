/*
 * Holds one set of values as a data class with read-only properties and does no work itself;
 * equality, hashing, toString and copy come from the data class and cover all fifteen fields.
 */
package brochure.viewer

import app.brochure.NextBrochuresQueue
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.FavoriteIdUtils
import app.brochure7.OfferId
import app.brochure7.OfferLabel
import app.brochure7.StoreId

/**
 * Seven fields are nullable and may be absent, while the other eight, including entryPageNumber,
 * must always be supplied because none has a default.
 */
data class BrochurePresenterInternalData(
    val brochureId: BrochureId,
    val brochureSource: String,
    val brochureSearchId: String?,
    val entryPageNumber: Int,
    val initialOfferId: OfferId?,
    val storeId: StoreId?,
    val pageType: String,
    val sourceAdFormat: AdFormat,
    val sourceFeature: String,
    val sourceChildFeature: String,
    val sourceElement: String,
    val nextBrochuresQueue: NextBrochuresQueue?,
    val badge: OfferLabel?,
    val favoriteId: FavoriteIdUtils?,
    val referrer: String?,
)
