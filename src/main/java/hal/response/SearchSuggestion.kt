package hal.response

import com.google.gson.annotations.SerializedName as l_2

/**
 * A spelling suggestion from the search metadata ("searchSuggestions").
 */
data class SearchSuggestion(
    @l_2("id")
    val id: String,
    @l_2("type")
    val type: String,
    @l_2("value")
    val value: String
)
