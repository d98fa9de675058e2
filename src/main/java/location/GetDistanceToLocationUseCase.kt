package location

import android.location.Location
import java.util.Locale

/**
 * The distance from the user's location to a point, formatted for display: metres below one
 * kilometre ("850 m"), else kilometres with one decimal ("1.2 km" in the device's format).
 */
class GetDistanceToLocationUseCase(private val getUserLocationUseCase: GetUserLocationUseCase) {

    suspend operator fun invoke(latitude: Double, longitude: Double): String {
        val userLocation = getUserLocationUseCase()
        val results = FloatArray(1)
        Location.distanceBetween(userLocation.lat, userLocation.lng, latitude, longitude, results)
        val metres = results[0]
        return if (metres < METRES_PER_KM) {
            "${metres.toInt()} m"
        } else {
            String.format(Locale.getDefault(), "%.1f km", metres / METRES_PER_KM)
        }
    }

    private companion object {
        const val METRES_PER_KM = 1000f
    }
}
