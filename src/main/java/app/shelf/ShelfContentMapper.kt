/*
 * Maps each shelf of the shelf answer to one ContentModel, chosen by the kind of the shelf's
 * content model. Single-brochure shelves keep the brochure content and take tracking and placement
 * from the model first and the shelf second. List shelves turn each banner, story, cashback offer
 * or article into its own domain object, with image addresses wrapped by
 * ScalableImage.FACTORY.fromUrl. Stories go through toStoryData, which builds a publisher from the
 * story's fields and sorts every snippet into video or image by the suffix of its address. The
 * object holds no state, so calls can come in any order.
 */
package app.shelf

import app.brochure7.BlogArticle
import app.brochure7.BlogArticleId
import app.brochure7.BrochureData
import app.brochure7.BrochureImage.ScalableImage
import app.brochure7.CashbackOffer
import app.brochure7.CashbackOfferId
import app.brochure7.ContentModel
import app.brochure7.Placement
import app.brochure7.Publisher
import app.brochure7.PublisherId
import app.brochure7.StoryId
import app.brochure7.SuperbannerId
import app.offer.dto.ExternalTrackingMapper
import app.shelf.model.ShelfContent
import app.shelf.model.ShelfContentModel
import app.shelf.model.StoriesContent
import stories.StoryContent
import stories.StoryData
import stories.StorySnippet

/**
 * Turns the shelves of the v5/shelf answer into [ContentModel]s. A shelf of an unknown type, or
 * one whose content could not be read, gives null.
 */
object ShelfContentMapper {

    /**
     * Each branch reads only the shelf it is given. The referral, story, cashback and blog
     * branches ignore the shelf's placement and tracking. Superbanners fall back to the shelf
     * placement for each banner but use only that banner's own tracking.
     */
    fun toContentModel(content: ShelfContent): ContentModel? {
        // The shelf's raw placement wrapped in a Placement is the fallback for any model or banner
        // without one. It stays null when the shelf has none, so a brochure shelf with no
        // placement at either level keeps a null placement.
        val shelfPlacement = content.placement?.let(::Placement)
        // In the topic and brochure branches, the model's own externalTracking wins over the
        // shelf's before ExternalTrackingMapper.map converts it.
        return when (val model = content.contentModel) {
            // A shelf without a content model yields null.
            null -> null
            // The rate-us shelf has no content to carry, so it maps to the data-less EmptySource.
            ShelfContentModel.RateUsShelf -> ContentModel.EmptySource
            is ShelfContentModel.TopicShelf -> ContentModel.TopicShelfSource(
                brochureId = model.content.id,
                externalTracking = ExternalTrackingMapper.map(model.externalTracking ?: content.externalTracking),
            )
            is ShelfContentModel.BrochurePremiumShelf -> ContentModel.PromotedBrochure(
                brochure = model.content,
                externalTracking = ExternalTrackingMapper.map(model.externalTracking ?: content.externalTracking),
                placement = model.placement ?: shelfPlacement,
            )
            is ShelfContentModel.BrochureShelf -> ContentModel.StandardBrochure(
                brochure = model.content,
                externalTracking = ExternalTrackingMapper.map(model.externalTracking ?: content.externalTracking),
                placement = model.placement ?: shelfPlacement,
            )
            is ShelfContentModel.ReferralShelf -> ContentModel.LabelSource(
                link = model.content.link,
                image = ScalableImage.FACTORY.fromUrl(model.content.image),
            )
            is ShelfContentModel.SuperbannerShelf -> ContentModel.BrochureSource(
                model.content.banners.map { banner ->
                    BrochureData(
                        superbannerId = SuperbannerId(banner.id),
                        url = banner.url,
                        image = ScalableImage.FACTORY.fromUrl(banner.image),
                        externalTracking = ExternalTrackingMapper.map(banner.externalTracking),
                        placement = banner.placement?.let(::Placement) ?: shelfPlacement,
                    )
                }
            )
            is ShelfContentModel.StoryShelf -> ContentModel.StorySource(model.content.stories.map(::toStoryData))
            is ShelfContentModel.CashbackOffersShelf -> ContentModel.SavingsSource(
                model.content.offers.map { offer ->
                    CashbackOffer(
                        id = CashbackOfferId(offer.id),
                        link = offer.link,
                        image = ScalableImage.FACTORY.fromUrl(offer.image),
                        teaserText = offer.teaserText,
                        savingAmount = offer.savingAmount,
                    )
                }
            )
            is ShelfContentModel.BlogShelf -> ContentModel.ProductSource(
                model.content.articles.map { article ->
                    BlogArticle(
                        id = BlogArticleId(article.id),
                        title = article.title,
                        link = article.link,
                        image = ScalableImage.FACTORY.fromUrl(article.image),
                        teaserText = article.teaserText,
                    )
                }
            )
        }
    }

    /**
     * Each snippet entry is the address of its media: a video stream (.mp4, .m3u8) or an image.
     */
    private fun toStoryData(story: StoriesContent): StoryData = StoryData(
        storyId = StoryId(story.id),
        publisher = Publisher(
            id = PublisherId(story.publisherId),
            rectangleLogo = ScalableImage.FACTORY.fromUrl(""),
            squareLogo = ScalableImage.FACTORY.fromUrl(""),
            name = story.publisherName.orEmpty(),
            type = "RETAILER",
        ),
        snippets = story.snippets.orEmpty().map { media ->
            val isVideo = VIDEO_SUFFIXES.any { media.substringBefore('?').endsWith(it, ignoreCase = true) }
            // The id is the media address itself. The isVideo check drops any query before the
            // suffix test and ignores case. So "clip.MP4?t=3" is tested as "clip.MP4", matches
            // .mp4 and becomes a Video, while "pic.jpg" becomes an Image.
            StorySnippet(
                id = media,
                content = if (isVideo) StoryContent.Video(media) else StoryContent.Image(ScalableImage.FACTORY.fromUrl(media)),
            )
        },
    )

    /**
     * An address ending in none of these suffixes is built as an image, so another video format is
     * treated as an image until it is listed here.
     */
    private val VIDEO_SUFFIXES = listOf(".mp4", ".m3u8", ".webm")
}
