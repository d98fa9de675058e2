/*
 * Decodes a links object into Links. Every key except "curies" maps to one Link, while "curies"
 * holds an array whose elements are collected into a separate list. Each link goes through
 * parseLink, which delegates to the Gson context. A link that fails with JsonSyntaxException is
 * logged with its key and the whole object and then skipped, so the remaining links are still
 * returned.
 */
package app.deserializer

import logging.Logger
import hal.response.Link
import hal.response.Links
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

internal class LinksDeserializer : JsonDeserializer<Links> {
    private fun parseLink(
        element: JsonElement,
        context: JsonDeserializationContext
    ): Link = context.deserialize<Link>(element, Link::class.java)

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Links {
        // The input must be a JSON object and "curies" must be an array. Otherwise the cast or
        // asJsonArray throws, and those errors are not caught here.
        val linkMap = mutableMapOf<String, Link>()
        val curieList = mutableListOf<Link>()

        (json as JsonObject).entrySet().forEach { (key, value) ->
            if (key == "curies") {
                value.asJsonArray.forEach {
                    try {
                        curieList.add(parseLink(it, context))
                    } catch (e: JsonSyntaxException) {
                        Logger.instance
                            .error(
                                e,
                                "Could not parse links from api response. key: $key, value: $value, json: $json"
                            ).log()
                    }
                }
            } else {
                try {
                    linkMap[key] = parseLink(value, context)
                } catch (e: JsonSyntaxException) {
                    Logger.instance
                        .error(
                            e,
                            "Could not parse links from api response. key: $key, value: $value, json: $json"
                        ).log()
                }
            }
        }

        return Links(linkMap, curieList)
    }
}
