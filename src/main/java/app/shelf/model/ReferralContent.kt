package app.shelf.model

import com.google.gson.annotations.SerializedName as l_2

/**
 * The referral banner: an image that opens a link.
 */
data class ReferralContent(
    @l_2("link") val link: String,
    @l_2("image") val image: String,
)
