package app.store

import app.brochure7.GeoLocation
import app.brochure7.BrochureImage
import app.brochure7.FavoriteItem
import app.brochure7.StoreId
import app.colors.ColorResources
import app.strings.TextResources

/**
 * Represents the pertinent information about a store, the location, name, what it
 * looks like on the map, and what it looks like on the store card.
 */
data class StoreState(
    val storeId: StoreId,
    val location: GeoLocation,
    val title: String,
    val additionalInformation: String,
    val regularOpeningHours: CharSequence? = null,
    val specialOpeningHours: CharSequence? = null,
    val closingHours: CharSequence? = null,
    val phone: String? = null,
    val distance: String,
    val addressLine: String,
    val hasBrochures: Boolean,
    val openStatus: OpenStatus?,
    val marker: BrochureImage,
    val logo: BrochureImage?,
    val favorable: FavoriteItem? = null
) {
    /**
     * Each status pairs a text resource id with a color resource id, so a label and its color
     * always change together. A new constant needs both ids.
     */
    enum class OpenStatus(
        val text: Int, val color: Int) {
        OPEN(TextResources.open, ColorResources.open),
        CLOSED(TextResources.closed, ColorResources.closed);
    }
}
