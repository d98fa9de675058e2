package store

import app.brochure7.BrochureImage

/**
 * What the viewer shows about a store: its name, its publisher's logo, address and phone, and the
 * regular opening hours, one line per weekday.
 */
data class StoreInfo(
    val name: String,
    val logo: BrochureImage?,
    val address: String,
    val phone: String?,
    val openingHours: String,
)
