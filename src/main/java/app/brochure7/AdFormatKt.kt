/*
 * Maps a page number to a brochure ad format, and maps each format to a fixed string key.
 */
package app.brochure7

fun formatForPage(pageNumber: Int): AdFormat {
    // Any page number below 1, including 0 and negatives, counts as the cover; 1 and up count as
    // inner pages.
    return if (pageNumber < 1) AdFormat.BrochureCardCover else AdFormat.BrochureCardPage
}

fun AdFormat.simpleString(): String {
    return when (this) {
        AdFormat.BrochureCardCover -> "ad_format__brochure_card_cover"
        AdFormat.BrochureCardPage -> "ad_format__brochure_card_page"
        AdFormat.LastPageDisplay -> "ad_format__last_page_display"
        AdFormat.PremiumBrochureCard -> "ad_format__brochure_premium"
        AdFormat.OfferCard -> "ad_format__offer_card"
        AdFormat.OfferSuggestion -> "ad_format__offer_suggestion"
    }
}
