package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * The publisher of an offer or brochure as the content API embeds it, without images.
 */
data class BrochurePublisher(
    @field:l_2("id")
    val id: String,
    @field:l_2("name")
    val name: String,
    @field:l_2("type")
    val type: String,
)
