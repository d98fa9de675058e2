/*
 * Describes one cashback offer by its link, image, teaser text and saving amount.
 */
package app.brochure7

data class CashbackOffer(
    val id: CashbackOfferId,
    val link: String,
    val image: BrochureImage,
    val teaserText: String,
    val savingAmount: String
)
