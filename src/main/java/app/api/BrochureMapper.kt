/*
 * Turns a SoldeRoResponse into a BrochureResult. It keeps only the items whose seven fields are
 * all non-null and non-empty and copies those fields into Brochure2 objects.
 */
package app.api

import app.brochure7.Brochure2
import app.brochure7.BrochureResult
import app.infocenter2.SoldeRoResponse

object BrochureMapper {

    fun mapResponse(response: SoldeRoResponse): BrochureResult {
        return buildResults(response)
    }

    private fun buildResults(response: SoldeRoResponse): BrochureResult {
        // An item missing any one of the seven fields is dropped. An empty response, or one with
        // no complete item, yields an empty brochure list.
        val validItems = response.items.filter {
            !it.orderer.isNullOrEmpty() &&
                    !it.contentId.isNullOrEmpty() &&
                    !it.type.isNullOrEmpty() &&
                    !it.location.isNullOrEmpty() &&
                    !it.title.isNullOrEmpty() &&
                    !it.advertiser.isNullOrEmpty() &&
                    !it.publisherName.isNullOrEmpty()
        }

        // The filter has already rejected null fields, so the ?: fallbacks only serve to satisfy
        // the non-null String parameters.
        return BrochureResult(
            brochures = validItems.map { item ->
                Brochure2(
                    contentId = item.contentId ?: "",
                    type = item.type ?: "",
                    publisherName = item.publisherName ?: "",
                    title = item.title ?: "",
                    advertiser = item.advertiser ?: "",
                    orderer = item.orderer ?: "",
                    location = item.location ?: ""
                )
            }
        )
    }
}
