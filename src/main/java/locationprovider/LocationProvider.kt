package locationprovider

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import app.brochure7.GeoLocation

/**
 * The device's position: the newest last known fix of the enabled location providers. Null
 * without a location permission or while no provider has a fix.
 */
class LocationProvider(private val context: Context) {

    fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    @Suppress("MissingPermission")
    fun lastKnownLocation(): GeoLocation? {
        if (!hasLocationPermission()) return null
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.getProviders(true)
            .mapNotNull { provider -> locationManager.getLastKnownLocation(provider) }
            .maxByOrNull { it.time }
            ?.let { GeoLocation(it.latitude, it.longitude) }
    }

    /** Where the device is now, as far as it is known (the newest last known fix); null without one. */
    fun currentLocation(): GeoLocation? = lastKnownLocation()
}
