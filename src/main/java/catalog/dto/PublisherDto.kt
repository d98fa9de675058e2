package catalog.dto

import com.google.gson.annotations.SerializedName

/**
 * The publisher of a search result, without images.
 */
internal data class PublisherDto(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("type")
    val type: String,
)
