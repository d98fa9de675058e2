package app.shelf.model

import app.brochure7.Placement
import app.offer.dto.ExternalTrackingDto

/**
 * The content of a shelf, one subtype per shelf type ("contentType").
 */
sealed class ShelfContentModel {

    /** "rateUs": asks the user to rate the app; carries no content. */
    object RateUsShelf : ShelfContentModel()

    /** "topicShelf". */
    data class TopicShelf(
        val content: TopicShelfContent,
        val externalTracking: ExternalTrackingDto?,
    ) : ShelfContentModel()

    /** "brochurePremium": a promoted brochure. */
    data class BrochurePremiumShelf(
        val content: BrochureContent,
        val externalTracking: ExternalTrackingDto?,
        val placement: Placement?,
    ) : ShelfContentModel()

    /** "brochure": a standard brochure. */
    data class BrochureShelf(
        val content: BrochureContent,
        val externalTracking: ExternalTrackingDto?,
        val placement: Placement?,
    ) : ShelfContentModel()

    /** "referral". */
    data class ReferralShelf(val content: ReferralContent) : ShelfContentModel()

    /** "superBannerCarousel". */
    data class SuperbannerShelf(val content: SuperbannerList) : ShelfContentModel()

    /** "storyCarousel". */
    data class StoryShelf(val content: StoryList) : ShelfContentModel()

    /** "cashbackOffersV2". */
    data class CashbackOffersShelf(val content: CashbackOfferList) : ShelfContentModel()

    /** "blogCarousel". */
    data class BlogShelf(val content: BlogList) : ShelfContentModel()
}
