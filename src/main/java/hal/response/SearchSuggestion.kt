package hal.response

import com.google.gson.annotations.SerializedName

/**
 * A spelling suggestion from the search metadata ("searchSuggestions").
 */
data class SearchSuggestion(
    @SerializedName("id")
    val id: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    val value: String
)
