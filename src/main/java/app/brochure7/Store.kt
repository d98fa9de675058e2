package app.brochure7

/** A store of a publisher, with its place, address and opening hours. */
data class Store(
    val id: StoreId,
    val latitude: Double,
    val longitude: Double,
    val name: String,
    val imageSet: ImageSet,
    val address: String,
    val publisher: Publisher?,
    val openingHours: OpeningHours,
    val phone: String?,
    val additionalInformation: String,
    val logoImages: ImageSet,
    val hasContent: Boolean,
) {
    val location: GeoLocation get() = GeoLocation(latitude, longitude)

    val image: ImageSet get() = imageSet

    /** The line under the store's name: its publisher's name. */
    val subtitle: String? get() = publisher?.name
}
