package app.shelf.model

import com.google.gson.annotations.SerializedName as l_2

/**
 * One cashback offer: where it leads, its image and text and the amount saved.
 */
data class CashbackOfferContent(
    @l_2("id") val id: String,
    @l_2("link") val link: String,
    @l_2("image") val image: String,
    @l_2("teaserText") val teaserText: String,
    @l_2("savingAmount") val savingAmount: String,
)

data class CashbackOfferList(val offers: List<CashbackOfferContent>)
