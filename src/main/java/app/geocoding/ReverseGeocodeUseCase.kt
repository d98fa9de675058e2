package app.geocoding

import android.content.Context
import android.location.Geocoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import location.UserLocation
import java.util.Locale

/**
 * Turns a point into a [UserLocation] with the postcode and city the platform geocoder finds for
 * it. Without a geocoder result the address line shows the coordinates. A geocoder failure (no
 * network) reaches the caller.
 */
class ReverseGeocodeUseCase(private val context: Context) {

    @Suppress("DEPRECATION")
    suspend fun reverseGeocode(lat: Double, lng: Double): UserLocation = withContext(Dispatchers.IO) {
        val address = if (Geocoder.isPresent()) {
            Geocoder(context, Locale.getDefault()).getFromLocation(lat, lng, 1)?.firstOrNull()
        } else {
            null
        }
        val name = UserLocation.addressName(address?.postalCode, address?.locality)
        UserLocation(
            lat = lat,
            lng = lng,
            address = UserLocation.Address(
                name = name.ifBlank { String.format(Locale.US, "%.4f, %.4f", lat, lng) },
                zipCode = address?.postalCode,
            ),
        )
    }
}
