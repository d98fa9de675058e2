/*
 * Turns empty-screen brochures and stored offer entries into list item models. The brochure
 * mapping fills fixed defaults. The repository mapping picks a model type for each OfferRepository
 * case and, for offers with a validity date, computes validity text and an expired flag at call
 * time.
 */
package app.listitems

import app.brochure7.FilterCategory
import app.brochure7.OfferContext
import app.emptystate.EmptyScreenState
import app.offers.OfferRepository
import validity.ValidityFormatter
import java.time.ZonedDateTime

/**
 * The result always has position 0, no item id, no prices, is not checkable and uses the filter
 * category built from "0". The offer context repeats this brochure's offerId, brochureId and page.
 */
fun EmptyScreenState.Brochure.toSuggestionItem(): ListItemModel.OfferItemModel =
    ListItemModel.OfferItemModel(
        id = id,
        name = name,
        image = image,
        brochure = brochureId,
        page = page,
        offerId = offerId,
        offerContext = OfferContext(offerId, brochureId, page),
        position = 0,
        itemId = null,
        filterCategory = FilterCategory.of("0"),
        itemContext = null,
        notificationEnabled = notificationEnabled,
        publisherName = publisherName,
        publisherId = publisherId,
        isCheckable = false,
        expired = isExpired,
        regularPrice = null,
        reducedPrice = null,
    )

/**
 * Every branch passes filterCategory as viewType and uses the entry's id as both id and itemId.
 */
fun OfferRepository.toSuggestionModel(validityFormatter: ValidityFormatter, filterCategory: Int): ListItemModel =
    when (this) {
        is OfferRepository.TemporaryOffer -> offer.let {
            val validity = validityFormatter.format(it.validUntil)
            // The flag is fixed when mapping runs and does not change later. isBefore is strict,
            // so an offer ending at this exact instant is not yet expired.
            val expired = it.validUntil.isBefore(ZonedDateTime.now())
            // Just in case both values where set for some reason, prefer using the reduced instead of the normal
            val discountedPrice = it.reducedPrice ?: it.regularPrice
            // The regular price is shown as a label only when both prices exist. For example,
            // reduced 1.99 and regular 2.49 give a price text of 1.99 with a label of 2.49. Only
            // regular 2.49 gives a price text of 2.49 and no label. Neither price gives null for
            // both.
            val regularPrice = if (it.regularPrice != null && it.reducedPrice != null) it.regularPrice else null
            ListItemModel.TemporaryOfferItemModel(
                temporaryOfferId = id,
                itemId = id,
                viewType = filterCategory,
                name = title,
                isChecked = checked,
                image = image,
                brochureId = it.brochureId,
                pageNumber = it.page,
                offerId = it.offerId,
                validityText = validity,
                isExpired = expired,
                notificationEnabled = it.notificationEnabled,
                retailerName = it.publisherName,
                retailerId = it.publisherId,
                priceText = discountedPrice,
                priceLabel = regularPrice,
                unitPrice = it.recommendedPrice,
                unitLabel = it.currencyCode,
                externalTracking = it.externalTracking,
            )
        }

        is OfferRepository.OfferResult -> offer.let {
            val validity = validityFormatter.format(it.validUntil)
            val expired = it.validUntil.isBefore(ZonedDateTime.now())
            // The bookmark model gets validity and retailer data but no offerId, prices or
            // tracking.
            ListItemModel.BookmarkItemModel(
                id = id,
                itemId = id,
                viewType = filterCategory,
                name = title,
                isChecked = checked,
                image = image,
                brochureId = it.brochureId,
                pageNumber = it.page,
                validity = validity,
                expired = expired,
                notificationEnabled = it.notificationEnabled,
                retailerName = it.publisherName,
                retailerId = it.publisherId,
            )
        }

        is OfferRepository.TextOffer -> ListItemModel.TextItemModel(
            id = id,
            itemId = id,
            viewType = filterCategory,
            name = title,
            isChecked = checked,
            image = null,
            offerId = uuid,
        )
    }
