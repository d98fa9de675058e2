package location

import app.brochure7.GeoLocation

/**
 * Where the user is, in degrees, with the address shown for it: the place the user picked
 * (postcode, address or "nearby"), else the device's last position, else the app's fallback
 * location from [config.AppConfig].
 */
data class UserLocation(
    val lat: Double,
    val lng: Double,
    val address: Address,
) {

    val latitude: Double
        get() = lat

    val longitude: Double
        get() = lng

    val zipCode: String?
        get() = address.zipCode

    val location: GeoLocation
        get() = GeoLocation(lat, lng)

    fun latitude(): Double = lat

    fun longitude(): Double = lng

    /** The address line shown for the location (e.g. the shelf title) and its postcode. */
    data class Address(
        val name: String,
        val zipCode: String?,
    )

    /** The parts of the fallback location's address, as the app's resources hold them. */
    data class Labels(
        val city: String,
        val zipCode: String,
        val street: String,
        val streetNumber: String,
        val country: String,
    )

    /** The location used while the user's own is unknown. */
    data class Fallback(
        val lat: Double,
        val lng: Double,
        val labels: Labels,
    ) {
        fun toUserLocation(): UserLocation =
            UserLocation(lat, lng, Address(addressName(labels.zipCode, labels.city), labels.zipCode))
    }

    companion object {
        /** "10115 Berlin"; either part may be missing. */
        fun addressName(zipCode: String?, city: String?): String =
            listOfNotNull(zipCode, city).filter { it.isNotBlank() }.joinToString(" ")
    }
}
