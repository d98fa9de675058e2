/*
 * Maps a publisher's type string to the favorite value and source type that brochure items use.
 */
package catalog

import app.brochure7.Publisher
import app.brochure7.SourceType

object PublisherHelper {
    fun getPublisherName(publisher: Publisher): String = pickName(publisher)

    fun getPublisherType(publisher: Publisher): SourceType = pickType(publisher)

    // Sectors and retailers are referenced by id, every other publisher by name.
    private fun pickName(publisher: Publisher): String =
        when (publisher.type) {
            "SECTOR", "RETAILER" -> publisher.id.stringId
            else -> publisher.name
        }

    /**
     * Only exact uppercase matches count, and manufacturers and unknown types both yield SEARCH.
     */
    private fun pickType(publisher: Publisher): SourceType =
        when (publisher.type) {
            "MANUFACTURER" -> SourceType.SEARCH
            "RETAILER" -> SourceType.PUBLISHER
            "SECTOR" -> SourceType.SECTOR
            else -> SourceType.SEARCH
        }
}
