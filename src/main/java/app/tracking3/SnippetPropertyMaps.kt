package app.tracking3

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import tracking.SnippetData

private val gson = Gson()

/**
 * The snippet's fields under their JSON names, prefixed with the snippet type, e.g.
 * "device.model". Only the given [keys] are taken; null fields are left out. Nested objects and
 * lists are kept as their JSON text.
 */
internal fun SnippetData.toPropertyMap(vararg keys: String): Map<String, Any> {
    val json = gson.toJsonTree(this).asJsonObject
    return keys.mapNotNull { key -> json.valueOf(key)?.let { "$type.$key" to it } }.toMap()
}

/**
 * Same as [toPropertyMap] for every field of the snippet.
 */
internal fun SnippetData.toMap(): Map<String, Any> {
    val json = gson.toJsonTree(this).asJsonObject
    return json.keySet().mapNotNull { key -> json.valueOf(key)?.let { "$type.$key" to it } }.toMap()
}

/**
 * Removes [key] when its value is a blank string.
 */
internal fun MutableMap<String, Any>.removeBlank(key: String) {
    if ((this[key] as? String)?.isBlank() == true) {
        remove(key)
    }
}

private fun JsonObject.valueOf(key: String): Any? {
    val element: JsonElement = get(key) ?: return null
    return when {
        element.isJsonNull -> null
        element.isJsonPrimitive -> element.asJsonPrimitive.let {
            when {
                it.isBoolean -> it.asBoolean
                it.isNumber -> it.asNumber
                else -> it.asString
            }
        }
        else -> element.toString()
    }
}
