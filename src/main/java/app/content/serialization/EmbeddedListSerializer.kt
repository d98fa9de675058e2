/*
 * Reads and writes EmbeddedList only as JSON. deserialize reads the whole element and decodes the
 * first array under _embedded with the item serializer. serialize always nests the items under
 * _embedded.items, so a list read from another name comes back under "items".
 */
package app.content.serialization

import app.content.dto.EmbeddedList
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject

/**
 * Reads a HAL list, `{"_embedded": {"<name>": [...]}}`, whatever the name of the list is. A missing
 * `_embedded` or list gives an empty list. Writes the items under the name "items".
 */
class EmbeddedListSerializer<T>(private val itemSerializer: KSerializer<T>) : KSerializer<EmbeddedList<T>> {

    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("app.content.dto.EmbeddedList") {
            element("_embedded", ListSerializer(itemSerializer).descriptor)
        }

    override fun deserialize(decoder: Decoder): EmbeddedList<T> {
        val input = decoder as? JsonDecoder
            ?: throw IllegalStateException("EmbeddedList can only be read from JSON")
        // An _embedded that is missing or is not an object leads to EmbeddedList(null).
        val embedded = input.decodeJsonElement().jsonObject["_embedded"] as? JsonObject
        // Only the first array among the values is used and other entries are skipped. For
        // example, {"_embedded": {"count": 3, "brochures": [...]}} yields the brochures.
        val items = embedded?.values?.firstOrNull { it is JsonArray }
            ?: return EmbeddedList(null)
        return EmbeddedList(input.json.decodeFromJsonElement(ListSerializer(itemSerializer), items))
    }

    override fun serialize(encoder: Encoder, value: EmbeddedList<T>) {
        val output = encoder as? JsonEncoder
            ?: throw IllegalStateException("EmbeddedList can only be written as JSON")
        val items = output.json.encodeToJsonElement(ListSerializer(itemSerializer), value.items)
        output.encodeJsonElement(buildJsonObject { put("_embedded", buildJsonObject { put("items", items) }) })
    }
}
