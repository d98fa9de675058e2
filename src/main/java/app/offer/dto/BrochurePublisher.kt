package app.offer.dto

import com.google.gson.annotations.SerializedName

/**
 * The publisher of an offer or brochure as the content API embeds it, without images.
 */
data class BrochurePublisher(
    @field:SerializedName("id")
    val id: String,
    @field:SerializedName("name")
    val name: String,
    @field:SerializedName("type")
    val type: String,
)
