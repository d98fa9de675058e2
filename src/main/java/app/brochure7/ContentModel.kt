package app.brochure7

import app.shelf.model.BrochureContent
import stories.StoryData
import tracking.ExternalTracking

/**
 * One shelf of the home feed as the app uses it, one subtype per kind of shelf.
 */
sealed class ContentModel {

    /** A topic shelf; its items are loaded separately by its id. */
    data class TopicShelfSource(
        val brochureId: String,
        val externalTracking: ExternalTracking,
    ) : ContentModel()

    /** The cashback offers carousel. */
    data class SavingsSource(val offers: List<CashbackOffer>) : ContentModel()

    /** The referral banner. */
    data class LabelSource(val link: String, val image: BrochureImage) : ContentModel()

    /** The blog carousel. */
    data class ProductSource(val articles: List<BlogArticle>) : ContentModel()

    /** The rate-us prompt, which has no content. */
    data object EmptySource : ContentModel()

    /** The story carousel. */
    data class StorySource(val stories: List<StoryData>) : ContentModel()

    /** The superbanner carousel. */
    data class BrochureSource(val brochures: List<BrochureData>) : ContentModel()

    /** A standard brochure. */
    data class StandardBrochure(
        val brochure: BrochureContent,
        val externalTracking: ExternalTracking,
        val placement: Placement?,
    ) : ContentModel()

    /** A promoted (premium) brochure. */
    data class PromotedBrochure(
        val brochure: BrochureContent,
        val externalTracking: ExternalTracking,
        val placement: Placement?,
    ) : ContentModel()
}
