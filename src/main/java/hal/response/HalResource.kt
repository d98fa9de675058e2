package hal.response

import com.google.gson.annotations.SerializedName as l_2

class HalResource<T> {

    @l_2("_links")
    var links: Links? = null
        private set

    @l_2("_metadata")
    var metadata: Metadata? = null
        private set

    @l_2("_embedded")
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
