/*
 * Internal record of a store's name, logo, address, phone and hours.
 */
package store

import app.brochure7.BrochureImage

internal data class StoreWithWrongData(
    val name: String,
    val logo: BrochureImage,
    val address: String,
    val phone: String?,
    val openingHours: String?,
)
