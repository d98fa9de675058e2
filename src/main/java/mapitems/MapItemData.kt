package mapitems

import app.brochure7.BrochureImage
import app.brochure7.GeoLocation
import app.brochure7.StoreId

/**
 * A store as the map, the store list and the offer details show it: name, address, position,
 * the formatted distance to the user, opening hours and the open/closed status with its colour.
 */
data class MapItemData(
    val title: String,
    val address: String,
    val position: GeoLocation,
    val distance: String,
    val recordId: StoreId,
    val openingHours: CharSequence,
    val specialOpeningHours: CharSequence,
    val thumbnail: BrochureImage,
    val status: String?,
    val statusColor: Int?,
    val subTitle: String?,
) {
    val name: String
        get() = title

    val location: GeoLocation
        get() = position

    val image: BrochureImage
        get() = thumbnail

    /** The address on one line, or null when there is none. */
    val formattedAddress: String?
        get() = address.lines().map { it.trim() }.filter { it.isNotEmpty() }.joinToString(", ").ifEmpty { null }
}
