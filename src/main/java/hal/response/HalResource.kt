package hal.response

import com.google.gson.annotations.SerializedName

class HalResource<T> {

    @SerializedName("_links")
    var links: Links? = null
        private set

    @SerializedName("_metadata")
    var metadata: Metadata? = null
        private set

    @SerializedName("_embedded")
    private val embedded: Map<String, List<T>> = emptyMap()

    /**
     * A missing "contents" key yields an empty list, never null, as does getEmbedded for any key.
     */
    val contents: List<T> get() = embedded.getOrDefault("contents", emptyList())

    fun getEmbedded(key: String): List<T> = embedded.getOrDefault(key, emptyList())

    val searchSuggestions: List<SearchSuggestion> get() = metadata?.searchSuggestions ?: emptyList()

    /** The "contents" items, under the name the repositories use. */
    val content: List<T> get() = contents

    /** The items under [key] as the caller's list type; the items were read as [T]. */
    @Suppress("UNCHECKED_CAST")
    fun <R> embedded(key: String): R = getEmbedded(key) as R

}
