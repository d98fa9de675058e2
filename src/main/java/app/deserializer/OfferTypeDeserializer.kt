/*
 * Picks the concrete OfferContentType subtype from the object's "type" string and lets the Gson
 * context decode the same JSON into it: "static_brochure" becomes StaticBrochure, "offer" becomes
 * Offer and "dynamic_brochure" becomes JalviLio.
 */
package app.deserializer

import logging.Logger
import catalog.dto.OfferContentType
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class OfferTypeDeserializer : JsonDeserializer<OfferContentType> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ) = when (val type = json.asJsonObject["type"].asString) {
        "static_brochure" -> {
            context.deserialize<OfferContentType.StaticBrochure>(
                json,
                OfferContentType.StaticBrochure::class.java
            )
        }

        "offer" -> {
            context.deserialize<OfferContentType.Offer>(
                json,
                OfferContentType.Offer::class.java
            )
        }

        "dynamic_brochure" -> {
            context.deserialize<OfferContentType.JalviLio>(
                json,
                OfferContentType.JalviLio::class.java
            )
        }

        else -> {
            // Any other type string gives NoOffer rather than an error, logged only at debug
            // level. A missing "type" field still throws when it is read above.
            Logger.instance.debug("Broken type: $type instead of offer, static_brochure or dynamic_brochure")

            OfferContentType.NoOffer
        }
    }
}
