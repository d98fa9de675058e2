/*
 * Holds a linkout as Gson reads it. Only the web url is declared non-null; toLinkoutModel resolves
 * the optional mobile url, label and description.
 */
package app.offer.dto

import com.google.gson.annotations.SerializedName

data class OfferLinkoutDto(
    @field:SerializedName("mobileUrl")
    val mobileUrl: String?,
    @field:SerializedName("webUrl")
    val webUrl: String,
    @field:SerializedName("label")
    val label: String?,
    @field:SerializedName("description")
    val description: String?,
)
