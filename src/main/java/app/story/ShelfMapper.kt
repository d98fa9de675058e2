/*
 * Stateless extension functions that turn content-model sources, API topic results and story or
 * brochure data into ShelfItem variants for the feed. Each list mapper sends every source element
 * through its single-item mapper in source order, so an empty source gives an empty list. A topic
 * shelf is built in two stages: first a placeholder from its source, holding only an id and
 * tracking, then a loaded shelf from TopicResult that holds its brochure covers and offers.
 */
package app.story

import app.brochure7.BlogArticle
import app.brochure7.BrochureData
import app.brochure7.BrochureImage.ScalableImage
import app.brochure7.CashbackOffer
import app.brochure7.ContentModel
import app.brochure7.ElementSourceNames
import app.brochure7.Image
import app.brochure7.Placement
import app.brochure7.PromotionType
import app.brochure7.ScreenImage
import app.brochure7.buildClickUrl
import app.api.model.TopicResult
import app.brochure7.ApiBrochureDetails
import app.brochure7.baseUrl
import app.carousel.CarouselBrochureItem
import app.carousel.CarouselOfferItem
import tracking.ExternalTracking
import stories.StoryData
import topics.TopicItem
import java.util.Locale

internal fun ContentModel.TopicShelfSource.toTopicShelf(): ShelfItem.TopicShelf {

    // Only the brochure id and the tracking are taken over; images and texts stay empty.
    val screenImage = ScreenImage(
                conditionImage = Image(ScalableImage.FACTORY.fromUrl(""), ScalableImage.FACTORY.fromUrl("")),
                productImage = Image(ScalableImage.FACTORY.fromUrl(""), ScalableImage.FACTORY.fromUrl(""))
        )
    val brochureItem = TopicShelfDetails(brochureId, "", "", "", "", screenImage, externalTracking,"","")

    // The shelf starts with no child items and empty texts, and stays a placeholder until its
    // items are loaded.
    return ShelfItem.TopicShelf(brochureItem,
            mutableListOf<TopicItem>(),
            allItemsButtonText = "",
            ctaButtonBackgroundColor = "",
            isPlaceholder = true
    )
}

/** The loaded topic shelf [topicId] (v5/topicShelf): its brochure covers, then its offers. */
internal fun TopicResult.toTopicShelf(topicId: String): ShelfItem.TopicShelf {
    // One blank image fills both the condition slot and the product slot.
    val noImage = Image(ScalableImage.FACTORY.fromUrl(""), ScalableImage.FACTORY.fromUrl(""))
    // The topic id goes into the slot where the placeholder keeps the brochure id. A null title
    // becomes "", and the tracking is empty.
    val details = TopicShelfDetails(topicId, title.orEmpty(), "", "", "", ScreenImage(noImage, noImage), ExternalTracking.empty(), "", "")
    val covers = brochures.map {
        // The flag is true only for the DYNAMIC validity type. A missing preview URL becomes "".
        CarouselBrochureItem(it.brochureId.value, it.publisher.name, it.brochurePreview.baseUrl().orEmpty(), it.type == ApiBrochureDetails.ApiValidityType.DYNAMIC)
    }
    val offerItems = offers.map {
        // If lowestPrice is missing, the amount is null but the currency is "". The link is the
        // URL of the first linkout, or null if there are no linkouts.
        CarouselOfferItem(
            it.offerContext.offerId.value, it.offerContext.brochureId.value, it.publisherId.stringId, it.name,
            it.imageFromBrochure.baseUrl().orEmpty(), it.offerContext.page, it.isPartOfJalviLio,
            it.lowestPrice?.amount, it.lowestPrice?.currencyCode.orEmpty(), it.linkouts.firstOrNull()?.url,
        )
    }
    // Covers come before offers. For example, 2 brochures and 3 offers give 5 items, where indices
    // 0–1 are covers and 2–4 are offers. isPlaceholder false marks the shelf as loaded.
    return ShelfItem.TopicShelf(details, covers + offerItems, allItemsButtonText = "", ctaButtonBackgroundColor = "", isPlaceholder = false)
}

internal fun CashbackOffer.toSavingsModel(locale: Locale, abTestTitle: String?, savingsTemplate: String): ShelfItem.CashbackOfferItem {
    // A null, empty or whitespace-only abTestTitle falls back to the locale-formatted template.
    // For example, the template "%s back" with "5 €" gives "5 € back". Otherwise every "%amount%"
    // in abTestTitle is replaced, so "Save %amount%" becomes "Save 5 €".
    val title = when {
        abTestTitle.isNullOrBlank() -> String.format(locale, savingsTemplate, savingAmount)
        else -> abTestTitle.replace("%amount%", savingAmount)
    }

    // The savingAmount field receives the whole built title, not the raw amount.
    return ShelfItem.CashbackOfferItem(
        cashbackOfferId = id,
        link = link,
        image = image,
        teaserText = teaserText,
        savingAmount = title
    )
}

/**
 * Every offer uses the same locale, A/B title and template, so all items in the list share one
 * title pattern.
 */
internal fun ContentModel.SavingsSource.toSavingsList(locale: Locale, abTestTitle: String?, savingsTemplate: String): ShelfItem.CashbackOffersItem {

    val savingsList = mutableListOf<ShelfItem.CashbackOfferItem>()

    for (cashbackOffer in offers) {
        val savings = cashbackOffer.toSavingsModel(locale, abTestTitle, savingsTemplate)
        savingsList.add(savings)
    }

    return ShelfItem.CashbackOffersItem(
        items = savingsList
    )

}

internal fun ContentModel.LabelSource.toLabelModel(): ShelfItem.ReferralItem = ShelfItem.ReferralItem(
    link = link,
    image = image
)

internal fun BlogArticle.toProductModel(): ShelfItem.ShelfBlogItem = ShelfItem.ShelfBlogItem(
    blogArticleId = id,
    title = title,
    link = link,
    image = image,
    teaserText = teaserText
)

internal fun ContentModel.ProductSource.toProductList(): ShelfItem.ShelfBlogsItem {

    val blogsList = mutableListOf<ShelfItem.ShelfBlogItem>()

    for (article in articles) {
        val item = article.toProductModel()
        blogsList.add(item)
    }

    return ShelfItem.ShelfBlogsItem(
        items = blogsList
    )

}

/**
 * No data from the source is used; an empty source always becomes a rate-us item.
 */
internal fun ContentModel.EmptySource.toEmptyModel(): ShelfItem.RateUsItem = ShelfItem.RateUsItem()

internal fun ContentModel.StorySource.toStoryList(): ShelfItem.StoriesItem {

    val storyList = mutableListOf<ShelfItem.StoryItem>()

    for (story in stories) {
        val storyItem = story.toStoryModel()
        storyList.add(storyItem)
    }

    return ShelfItem.StoriesItem(storyList)
}

internal fun StoryData.toStoryModel(): ShelfItem.StoryItem = ShelfItem.StoryItem(storyId, publisher, snippets)

internal fun BrochureData.toBrochureModel(overridePlacement: Placement?): ShelfItem.SuperbannerItem {
    // The click URL is tagged with the element-source name of the SuperBanner promotion type.
    val superbannerUrl = url.buildClickUrl(ElementSourceNames.nameOf(PromotionType.SuperBanner))
    return ShelfItem.SuperbannerItem(
        superbannerId,
        superbannerUrl,
        image,
        externalTracking,
        overridePlacement ?: placement ?: Placement.defaultPlacement()
    )
}

/**
 * The same override placement is passed to every brochure in the list.
 */
internal fun ContentModel.BrochureSource.toBrochureList(overridePlacement: Placement?): ShelfItem.SuperbannersItem {

    val superbannerList = mutableListOf<ShelfItem.SuperbannerItem>()

    for (item in brochures) {
        val item = item.toBrochureModel(overridePlacement)
        superbannerList.add(item)
    }

    return ShelfItem.SuperbannersItem(superbannerList)
}
