package app.settings

import android.content.SharedPreferences
import location.UserLocation

/**
 * The stored location and Places choices: the user's location with whether the user picked it
 * (postcode or address) or it came from the device, and which Google Places key the app
 * configured Places with last.
 */
class LocationSettings(private val preferences: SharedPreferences) {

    /** Whether Places was last configured with the app's own key; null while it never was. */
    fun getAppPlacesKeyEnabled(): Boolean? =
        if (preferences.contains(KEY_APP_PLACES_KEY_ENABLED)) {
            preferences.getBoolean(KEY_APP_PLACES_KEY_ENABLED, false)
        } else {
            null
        }

    fun setAppPlacesKeyEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_APP_PLACES_KEY_ENABLED, enabled).apply()
    }

    /** The last stored user location; null while none was stored. */
    fun getUserLocation(): UserLocation? {
        val lat = preferences.getString(KEY_LOCATION_LAT, null)?.toDoubleOrNull() ?: return null
        val lng = preferences.getString(KEY_LOCATION_LNG, null)?.toDoubleOrNull() ?: return null
        return UserLocation(
            lat = lat,
            lng = lng,
            address = UserLocation.Address(
                name = preferences.getString(KEY_LOCATION_NAME, null).orEmpty(),
                zipCode = preferences.getString(KEY_LOCATION_ZIP_CODE, null),
            ),
        )
    }

    /** Whether the stored location is one the user picked, which the device's position does not replace. */
    fun isManualLocation(): Boolean = preferences.getBoolean(KEY_LOCATION_MANUAL, false)

    fun setUserLocation(location: UserLocation, manual: Boolean) {
        preferences.edit()
            .putString(KEY_LOCATION_LAT, location.lat.toString())
            .putString(KEY_LOCATION_LNG, location.lng.toString())
            .putString(KEY_LOCATION_NAME, location.address.name)
            .putString(KEY_LOCATION_ZIP_CODE, location.address.zipCode)
            .putBoolean(KEY_LOCATION_MANUAL, manual)
            .apply()
    }

    private companion object {
        const val KEY_LOCATION_LAT = "user_location_lat"
        const val KEY_LOCATION_LNG = "user_location_lng"
        const val KEY_LOCATION_NAME = "user_location_name"
        const val KEY_LOCATION_ZIP_CODE = "user_location_zip_code"
        const val KEY_LOCATION_MANUAL = "user_location_manual"
        const val KEY_APP_PLACES_KEY_ENABLED = "app_places_key_enabled"
    }
}
