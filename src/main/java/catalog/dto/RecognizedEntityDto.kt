package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * An entity the search recognised in the query, or a spelling suggestion.
 */
internal data class RecognizedEntityDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    val value: String,
)
