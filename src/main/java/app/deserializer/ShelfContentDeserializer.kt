/*
 * Decodes one shelf JSON object into ShelfContent, an envelope of contentType, placement and
 * external tracking plus an optional content model. The envelope fields are read outside the try
 * block, so a missing contentType throws out of deserialize, while anything thrown while building
 * the model is logged and becomes a null model. contentType selects one private parse method,
 * which reads the "content" field and either decodes it as one object or walks it as an array.
 * Only the brochure, premium brochure and topic shelves receive the external tracking, and only
 * the two brochure shelves receive the placement.
 */
package app.deserializer

import app.brochure7.Placement
import logging.Logger
import app.offer.dto.ExternalTrackingDto
import app.shelf.model.BlogContent
import app.shelf.model.BlogList
import app.shelf.model.BrochureContent
import app.shelf.model.CashbackOfferContent
import app.shelf.model.CashbackOfferList
import app.shelf.model.ContentSuperbanner
import app.shelf.model.ReferralContent
import app.shelf.model.ShelfContent
import app.shelf.model.ShelfContentModel
import app.shelf.model.ShelfContentModel.BlogShelf
import app.shelf.model.ShelfContentModel.BrochurePremiumShelf
import app.shelf.model.ShelfContentModel.BrochureShelf
import app.shelf.model.ShelfContentModel.CashbackOffersShelf
import app.shelf.model.ShelfContentModel.RateUsShelf
import app.shelf.model.ShelfContentModel.ReferralShelf
import app.shelf.model.ShelfContentModel.StoryShelf
import app.shelf.model.ShelfContentModel.SuperbannerShelf
import app.shelf.model.ShelfContentModel.TopicShelf
import app.shelf.model.StoriesContent
import app.shelf.model.StoryList
import app.shelf.model.SuperbannerList
import app.shelf.model.TopicShelfContent
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import java.lang.reflect.Type

internal class ShelfContentDeserializer : JsonDeserializer<ShelfContent> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ShelfContent {
        val logger = Logger.instance
        logger.debug("Deserializing Shelf Content model")
        val contentType = json.asJsonObject.get("contentType").asString
        // placement is optional and becomes null when it is absent or JSON null.
        val placement =
            json.asJsonObject.get("placement")?.takeIf { !it.isJsonNull }?.asString

        // Falls back to ExternalTrackingDto.empty when the field is absent or JSON null, so
        // neither the envelope nor the shelves that receive it get null from this step.
        val externalTracking =
            json.asJsonObject.get("externalTracking")
                ?.takeIf { !it.isJsonNull }
                ?.let {
                    context.deserialize(it, ExternalTrackingDto::class.java)
                }
                ?: ExternalTrackingDto.empty
        // Unknown or malformed shelves keep their envelope but carry no content model
        val content: ShelfContentModel? =
            try {
                // rateUs carries no content, so its shelf is a fixed object and the "content"
                // field is never read.
                when (contentType) {
                    "rateUs" -> {
                        RateUsShelf
                    }

                    "topicShelf" -> {
                        parseTopicShelf(json = json, context = context, externalTracking = externalTracking)
                    }

                    "brochurePremium" -> {
                        parseBrochurePremium(json, context, externalTracking, placement)
                    }

                    "referral" -> {
                        parseReferral(json, context)
                    }

                    "superBannerCarousel" -> {
                        parseSuperbannerCarousel(json, context)
                    }

                    "storyCarousel" -> {
                        parseStoryCarousel(json, context)
                    }

                    "brochure" -> {
                        parseBrochure(json, context, externalTracking, placement)
                    }

                    "cashbackOffersV2" -> {
                        parseCashbackOffers(json, context)
                    }

                    "blogCarousel" -> {
                        parseBlogCarousel(json, context)
                    }

                    else -> {
                        // This is logged at error level but nothing is thrown, so the returned
                        // ShelfContent has a contentType that matches no model.
                        logger.error("Unknown shelf Type -> $contentType").log()
                        null
                    }
                }
            } catch (e: Throwable) {
                // Catching Throwable means that failed casts, missing fields and Gson failures in
                // any parse method all end here. The raw object is logged at debug level before
                // the error itself.
                logger.debug("Object with error: $json")
                logger.error(e, "Malformed shelf content error (deserializer)!!! -> $contentType").log()
                null
            }

        return ShelfContent(
            contentType = contentType,
            placement = placement,
            contentModel = content,
            externalTracking = externalTracking
        )
    }

    private fun parseBrochure(
        json: JsonElement,
        context: JsonDeserializationContext,
        externalTracking: ExternalTrackingDto?,
        placement: String?
    ): BrochureShelf {
        // The nullable placement string is wrapped in Placement only when present, so a missing
        // placement reaches BrochureShelf as null.
        val content = context.deserialize<BrochureContent>(json.asJsonObject.get("content"), BrochureContent::class.java)

        return BrochureShelf(
            content,
            externalTracking,
            placement?.let { Placement(it) }
        )
    }

    private fun parseCashbackOffers(
        json: JsonElement,
        context: JsonDeserializationContext
    ): CashbackOffersShelf {
        // content must be an array. A missing or non-array value makes this cast throw, and
        // deserialize catches that and turns it into a null model.
        val cashbackOffers = json.asJsonObject.get("content") as JsonArray
        val cashbackOffersList =
            mutableListOf<CashbackOfferContent>().apply {
                // Elements are decoded in array order, and each must be a JSON object. One bad
                // element fails the whole shelf, not just that entry.
                cashbackOffers.forEach {
                    add(
                        context.deserialize(
                            it.asJsonObject,
                            CashbackOfferContent::class.java
                        )
                    )
                }
            }

        return CashbackOffersShelf(CashbackOfferList(cashbackOffersList))
    }

    private fun parseSuperbannerCarousel(
        json: JsonElement,
        context: JsonDeserializationContext
    ): SuperbannerShelf {
        // Uses the same array handling as the cashback shelf: order is kept, and any element that
        // is not an object or fails to decode drops the whole carousel.
        val bannerArray = json.asJsonObject.get("content") as JsonArray
        val resultList =
            mutableListOf<ContentSuperbanner>().apply {
                bannerArray.forEach {
                    add(
                        context.deserialize(
                            it.asJsonObject,
                            ContentSuperbanner::class.java
                        )
                    )
                }
            }

        return SuperbannerShelf(SuperbannerList(resultList))
    }

    /**
     * Decoded exactly like parseBrochure, from the same BrochureContent type. Only the resulting
     * shelf class differs.
     */
    private fun parseBrochurePremium(
        json: JsonElement,
        context: JsonDeserializationContext,
        externalTracking: ExternalTrackingDto?,
        placement: String?
    ): BrochurePremiumShelf {
        val content = context.deserialize<BrochureContent>(json.asJsonObject.get("content"), BrochureContent::class.java)

        return BrochurePremiumShelf(
            content,
            externalTracking,
            placement?.let { Placement(it) }
        )
    }

    private fun parseReferral(
        json: JsonElement,
        context: JsonDeserializationContext
    ): ReferralShelf {
        // The referral shelf takes neither tracking nor placement, only the decoded content.
        val referral = context.deserialize<ReferralContent>(json.asJsonObject.get("content"), ReferralContent::class.java)

        return ReferralShelf(
            referral
        )
    }

    private fun parseBlogCarousel(
        json: JsonElement,
        context: JsonDeserializationContext
    ): BlogShelf {
        // Unlike the story carousel, this method does not tolerate a missing content field. The
        // failed cast is handled by deserialize.
        val blogArray = json.asJsonObject.get("content") as JsonArray
        val resultList =
            mutableListOf<BlogContent>().apply {
                blogArray.forEach {
                    add(context.deserialize(it.asJsonObject, BlogContent::class.java))
                }
            }

        return BlogShelf(BlogList(resultList))
    }

    private fun parseStoryCarousel(
        json: JsonElement,
        context: JsonDeserializationContext
    ): StoryShelf? {
        // Missing content and JSON null both yield a null shelf without any error being logged. A
        // non-array value still throws on the cast below.
        val storiArray = json.asJsonObject.get("content") ?: return null
        if (storiArray is JsonNull) return null
        val resultList =
            mutableListOf<StoriesContent>().apply {
                (storiArray as JsonArray).forEach {
                    add(
                        context.deserialize(
                            it.asJsonObject,
                            StoriesContent::class.java
                        )
                    )
                }
            }

        // An empty array also yields null, so a story carousel model exists only when there is at
        // least one story. Example: content of [] gives a ShelfContent whose contentModel is null.
        return if (resultList.isNotEmpty()) StoryShelf(StoryList(resultList)) else null
    }

    private fun parseTopicShelf(
        json: JsonElement,
        context: JsonDeserializationContext,
        externalTracking: ExternalTrackingDto?
    ): TopicShelf {
        // The topic shelf receives the external tracking but, unlike the brochure shelves, no
        // placement.
        val topic =
            context.deserialize<TopicShelfContent>(
                json.asJsonObject.get("content"),
                TopicShelfContent::class.java
            )

        return TopicShelf(topic, externalTracking)
    }
}
