package catalog.dto

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Answer of POST v6/contents/search: the found contents (offers, static and dynamic brochures, told
 * apart by their "type") and the metadata with counts, filters and sorts.
 */
class UnifiedSearchResponse(
    @SerializedName("_metadata") val metadata: JsonObject? = null,
    @SerializedName("_embedded") val embedded: Map<String, List<JsonObject>> = emptyMap(),
) {
    val contents: List<JsonObject> get() = embedded["contents"] ?: emptyList()
}
