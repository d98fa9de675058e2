/*
 * Lists the ad placement kinds that a brochure or offer slot can have.
 */
package app.brochure7

enum class AdFormat {
    BrochureCardCover, BrochureCardPage, LastPageDisplay, PremiumBrochureCard, OfferCard, OfferSuggestion
}
