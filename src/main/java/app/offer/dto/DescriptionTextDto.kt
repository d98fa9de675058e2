/*
 * Gson model of a description block, with optional paragraph text and title.
 */
package app.offer.dto

import com.google.gson.annotations.SerializedName

data class DescriptionTextDto(
    @SerializedName("paragraph")
    val paragraph: String? = null,
    @SerializedName("title")
    val title: String? = null
)
