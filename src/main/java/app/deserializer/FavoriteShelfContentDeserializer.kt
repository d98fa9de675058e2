/*
 * Builds a FavoriteShelfContent from one favorite shelf JSON object. The envelope fields are read
 * first, and then the nested "content" object becomes either an offer variant or a product
 * variant. isOffer makes the choice by decoding "content" as a ContentPayload and checking its
 * type. parseOffer or parseBrochure then decodes the same element again into the chosen model. The
 * external tracking object is decoded once and handed to both the variant and the outer model.
 */
package app.deserializer

import app.favorite.model.ContentPayload
import app.favorite.model.FavoriteShelfContent
import app.favorite.model.OfferContent
import app.favorite.model.ShelfContentVariant
import logging.Logger
import app.offer.dto.ExternalTrackingDto
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class FavoriteShelfContentDeserializer : JsonDeserializer<FavoriteShelfContent> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): FavoriteShelfContent {
        Logger.instance.debug("Deserializing favorite shelf content model")
        // placement is required, and a missing or non-string value throws. The two optional fields
        // below instead become null when they are absent or JSON null.
        val placement = json.asJsonObject.get("placement").asString
        val adFormat = json.asJsonObject.get("adFormat")?.takeIf { !it.isJsonNull }?.asString
        val contentFormatSource =
            json.asJsonObject.get("contentFormatSource")?.takeIf { !it.isJsonNull }?.asString
        // When externalTracking is absent or JSON null, ExternalTrackingDto.empty is used, so both
        // the variant and the envelope get a non-null value from this step.
        val externalTracking =
            json.asJsonObject.get("externalTracking")
                ?.takeIf { !it.isJsonNull }
                ?.let {
                    context.deserialize(it, ExternalTrackingDto::class.java)
                }
                ?: ExternalTrackingDto.empty

        // Example: content {"type":"offer",...} takes the OfferVariant path. Any other type,
        // including a missing one, takes the ProductVariant path.
        val content =
            if (isOffer(json, context)) {
                parseOffer(
                    json,
                    context,
                    externalTracking = externalTracking
                )
            } else {
                parseBrochure(
                    json,
                    context,
                    externalTracking = externalTracking
                )
            }

        return FavoriteShelfContent(
            placement = placement,
            adFormat = adFormat,
            contentFormatSource = contentFormatSource,
            content = content,
            externalTracking = externalTracking
        )
    }

    private fun parseOffer(
        json: JsonElement,
        context: JsonDeserializationContext,
        externalTracking: ExternalTrackingDto?
    ): ShelfContentVariant.OfferVariant {
        val content = context.deserialize<OfferContent>(json.asJsonObject.get("content"), OfferContent::class.java)

        return ShelfContentVariant.OfferVariant(content, externalTracking = externalTracking)
    }

    private fun parseBrochure(
        json: JsonElement,
        context: JsonDeserializationContext,
        externalTracking: ExternalTrackingDto?
    ): ShelfContentVariant.ProductVariant {
        val content = context.deserialize<ContentPayload>(json.asJsonObject.get("content"), ContentPayload::class.java)

        return ShelfContentVariant.ProductVariant(content, externalTracking = externalTracking)
    }

    private fun isOffer(
        json: JsonElement,
        context: JsonDeserializationContext
    ): Boolean {
        val content = context.deserialize<ContentPayload>(json.asJsonObject.get("content"), ContentPayload::class.java)
        return content.type == "offer"
    }
}
