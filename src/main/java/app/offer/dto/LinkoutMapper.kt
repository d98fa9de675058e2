/*
 * Maps a linkout DTO to the model, preferring the mobile url. The label falls back through the
 * description and then the urls, ending at the non-null web url.
 */
package app.offer.dto

import app.brochure7.OfferLinkout

fun OfferLinkoutDto.toLinkoutModel(): OfferLinkout {
    return OfferLinkout(
        url = mobileUrl ?: webUrl,
        label = label ?: description ?: mobileUrl ?: webUrl,
        description = description
    )
}
