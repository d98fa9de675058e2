package app.shelf.model

import com.google.gson.annotations.SerializedName

/**
 * The referral banner: an image that opens a link.
 */
data class ReferralContent(
    @SerializedName("link") val link: String,
    @SerializedName("image") val image: String,
)
