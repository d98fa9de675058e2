package catalog.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * An entity the search recognised in the query, or a spelling suggestion.
 */
internal data class RecognizedEntityDto(
    @l_2("id")
    val id: String?,
    @l_2("type")
    val type: String,
    @l_2("value")
    val value: String,
)
