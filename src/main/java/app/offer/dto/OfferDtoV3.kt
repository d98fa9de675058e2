package app.offer.dto

import com.google.gson.annotations.SerializedName

/**
 * Two property names differ from their wire keys: container reads parentContent, linkouts reads
 * linkOuts.
 */
data class OfferDtoV3(
    @field:SerializedName("id")
    val id: String,
    @field:SerializedName("publisher")
    val publisher: BrochurePublisher,
    @field:SerializedName("parentContent")
    val container: OfferContainerDto,
    @field:SerializedName("image")
    val image: String,
    @field:SerializedName("linkOuts")
    val linkouts: List<OfferLinkoutDto>?,
    @field:SerializedName("macroMessage")
    val macroMessage: String?,
    @field:SerializedName("products")
    val products: List<ProductDto>?,
    @field:SerializedName("deals")
    val deals: List<DealDto>?,
)

/** The brochure pages the offer sits on: the one parent content the API names. */
val OfferDtoV3.containers: List<OfferContainerDto>?
    get() = listOf(container)

/** The offer with only the first of [containers] as its page (unchanged when there is none). */
fun OfferDtoV3.copy(containers: List<OfferContainerDto>?): OfferDtoV3 =
    copy(container = containers?.firstOrNull() ?: container)
