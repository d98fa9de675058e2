package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * Two property names differ from their wire keys: container reads parentContent, linkouts reads
 * linkOuts.
 */
data class OfferDtoV3(
    @field:l_2("id")
    val id: String,
    @field:l_2("publisher")
    val publisher: BrochurePublisher,
    @field:l_2("parentContent")
    val container: OfferContainerDto,
    @field:l_2("image")
    val image: String,
    @field:l_2("linkOuts")
    val linkouts: List<OfferLinkoutDto>?,
    @field:l_2("macroMessage")
    val macroMessage: String?,
    @field:l_2("products")
    val products: List<ProductDto>?,
    @field:l_2("deals")
    val deals: List<DealDto>?,
)

/** The brochure pages the offer sits on: the one parent content the API names. */
val OfferDtoV3.containers: List<OfferContainerDto>?
    get() = listOf(container)

/** The offer with only the first of [containers] as its page (unchanged when there is none). */
fun OfferDtoV3.copy(containers: List<OfferContainerDto>?): OfferDtoV3 =
    copy(container = containers?.firstOrNull() ?: container)
