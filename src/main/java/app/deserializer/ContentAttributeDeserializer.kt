/*
 * Turns one filter attribute object from the server into a FilterDto variant chosen by its "name"
 * string, with the "value" field carrying that variant's payload. The contentType case walks the
 * value's "values" array by hand. The price and publisher cases re-encode the value to text and
 * parse it through jsonSerializer into their DTOs. Any other name is logged as a warning and
 * yields null.
 */
package app.deserializer

import logging.Logger
import app.serialization.JsonSerializer
import catalog.dto.ContentTypeList
import catalog.dto.ContentTypeValue
import catalog.dto.FilterDto
import catalog.dto.PriceRangeDto
import catalog.dto.PublisherValuesDto
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

internal class ContentAttributeDeserializer(
    private val jsonSerializer: JsonSerializer
) : JsonDeserializer<FilterDto> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext?
    ): FilterDto? {
        // Neither field is checked, so an input without a string "name" throws here before any
        // branch is chosen.
        val name = json.asJsonObject.get("name").asString
        val value = json.asJsonObject.get("value")
        // Example: a value of {"values":[{"value":"a"},{"value":"b"}]} yields a ContentTypeList of
        // two ContentTypeValue entries, "a" then "b", in array order.
        return when (name) {
            "contentType" ->
                FilterDto.ContentTypeFilterDto(
                    ContentTypeList(
                        values =
                            value
                                .asJsonObject
                                .get("values")
                                .asJsonArray
                                .map { ContentTypeValue(value = it.asJsonObject.get("value").asString) }
                                .toMutableList()
                    )
                )

            "price" ->
                FilterDto.PriceFilterDto(
                    jsonSerializer.fromJson(value.toString(), PriceRangeDto::class.java)
                )

            "publisher" ->
                FilterDto.PublisherFilterDto(
                    jsonSerializer.fromJson(value.toString(), PublisherValuesDto::class.java)
                )

            else -> {
                Logger.instance.warning("Unknown contentType from server")
                null
            }
        }
    }
}
