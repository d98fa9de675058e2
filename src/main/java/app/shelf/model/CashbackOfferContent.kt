package app.shelf.model

import com.google.gson.annotations.SerializedName

/**
 * One cashback offer: where it leads, its image and text and the amount saved.
 */
data class CashbackOfferContent(
    @SerializedName("id") val id: String,
    @SerializedName("link") val link: String,
    @SerializedName("image") val image: String,
    @SerializedName("teaserText") val teaserText: String,
    @SerializedName("savingAmount") val savingAmount: String,
)

data class CashbackOfferList(val offers: List<CashbackOfferContent>)
