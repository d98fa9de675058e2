package app.serialization

import app.deserializer.ContentAttributeDeserializer
import app.deserializer.FavoriteShelfContentDeserializer
import app.deserializer.LinksDeserializer
import app.deserializer.OfferTypeDeserializer
import app.deserializer.ShelfContentDeserializer
import app.favorite.model.FavoriteShelfContent
import app.shelf.model.ShelfContent
import catalog.dto.FilterDto
import catalog.dto.OfferContentType
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import hal.response.Links
import com.google.gson.JsonDeserializer
import java.lang.reflect.Type
import java.time.ZonedDateTime

/**
 * Collects the Gson type adapters (the app's deserializers) and builds the [JsonSerializer]. The
 * app's own deserializers for HAL links, shelves, favorite shelves, search contents and search
 * filters are registered from the start.
 */
class JsonSerializerBuilder {

    private val gsonBuilder = GsonBuilder()
        .registerTypeAdapter(Links::class.java, LinksDeserializer())
        .registerTypeAdapter(ShelfContent::class.java, ShelfContentDeserializer())
        .registerTypeAdapter(FavoriteShelfContent::class.java, FavoriteShelfContentDeserializer())
        .registerTypeAdapter(OfferContentType::class.java, OfferTypeDeserializer())
        .registerTypeAdapter(FilterDto::class.java, ContentAttributeDeserializer(JsonSerializer(Gson())))
        .registerTypeAdapter(ZonedDateTime::class.java, JsonDeserializer { json, _, _ -> ZonedDateTime.parse(json.asString) })

    fun registerTypeAdapter(type: Type, typeAdapter: Any): JsonSerializerBuilder = apply {
        gsonBuilder.registerTypeAdapter(type, typeAdapter)
    }

    fun build(): JsonSerializer = JsonSerializer(gsonBuilder.create())
}
