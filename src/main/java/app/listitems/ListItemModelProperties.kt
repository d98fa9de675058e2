package app.listitems

import app.brochure7.OfferId
import clipping.Clipping

/** The section of the list the row belongs to. */
val ListItemModel.filterCategory: Int get() = getFilterCategory()

/** The publisher of the brochure, which the viewer names. */
val ListItemModel.BookmarkItemModel.brochureInfo: String get() = publisherName

/** The publisher of the offer's brochure, which the viewer names. */
val ListItemModel.OfferItemModel.brochureInfo: String get() = publisherName

/** An offer whose validity has ended can no longer be opened. */
val ListItemModel.OfferItemModel.unavailable: Boolean get() = isExpired

val ListItemModel.OfferItemModel.expired: Boolean get() = isExpired

val ListItemModel.OfferSuggestionsItemModel.suggestions: List<SuggestedOfferModel> get() = list

val Clipping.id: String get() = clippingId

val OfferId.value: String get() = stringId
