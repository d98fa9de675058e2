/*
 * Builds a UserLocationRepository from real settings storage, LocationProvider,
 * ReverseGeocodeUseCase and an AppConfig that carries the fallback location. Each test then reads
 * the location through the use cases that wrap the repository. The device position is faked with
 * Robolectric's shadow LocationManager after the fine-location permission is granted. A second
 * repository built on the same application reads the same stored settings, which stands for an app
 * restart.
 */
package location

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import app.geocoding.ReverseGeocodeUseCase
import app.location.SetManualUserLocationUseCase
import config.AppConfig
import config.AppScheme
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import language.SupportedLanguage
import locationprovider.LocationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.AppSettings

/**
 * The user's location (as every screen reads it): the fallback location first, a picked
 * location that the device's position does not replace, "nearby" taking the device's position,
 * the change flow, the stored location surviving a restart, and the distance to a store.
 */
@RunWith(RobolectricTestRunner::class)
class UserLocationTest {

    /**
     * Robolectric's application, shared by the settings, the location provider and the geocoder.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * With no stored or device location, these values are what is read back. The zip and city
     * labels give the expected name "10115 Berlin".
     */
    private val fallback = UserLocation.Fallback(
        lat = 52.52,
        lng = 13.405,
        labels = UserLocation.Labels("Berlin", "10115", "Invalidenstrasse", "1", "DE"),
    )
    private val appConfig = AppConfig(80.0, SupportedLanguage.German, fallback, AppScheme("kaufda"), "partner", 9, false, false)

    /**
     * Each call builds a new repository over the same stored settings, so a later repository sees
     * what an earlier one stored.
     */
    private fun repository() = UserLocationRepository(
        AppSettings(context).placesSettings(),
        LocationProvider(context),
        ReverseGeocodeUseCase(context),
        appConfig,
    )

    /**
     * The permission and the enabled GPS provider are both needed before a simulated fix is
     * reported.
     */
    private fun setDevicePosition(lat: Double, lng: Double) {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lng
            // A Location's time defaults to 0, so the fix is stamped with the current time.
            time = System.currentTimeMillis()
        })
    }

    @Test
    fun fallbackLocationUntilAnyIsKnown() = runBlocking {
        // No permission is granted here and nothing is stored, so the fallback is returned.
        val location = GetUserLocationUseCase(repository())()

        assertEquals(52.52, location.lat, 0.0)
        assertEquals(13.405, location.lng, 0.0)
        assertEquals("10115 Berlin", location.address.name)
        assertEquals("10115", location.zipCode)
    }

    @Test
    fun devicePositionReplacesTheLocationUntilTheUserPicksOne() = runBlocking {
        val repository = repository()
        // The fix is set before the first read, so that read already sees the device position,
        // 48.137, 11.575.
        setDevicePosition(48.137, 11.575)

        val fromDevice = GetUserLocationUseCase(repository)()
        assertEquals(48.137, fromDevice.latitude, 0.0)
        assertEquals(11.575, fromDevice.longitude, 0.0)

        val picked = UserLocation(53.55, 10.0, UserLocation.Address("20095 Hamburg", "20095"))
        SetManualUserLocationUseCase(repository).setLocation(picked)
        // The change flow's first value after the pick is the picked location.
        assertEquals(picked, UserLocationChangeUseCase(repository)().first())
        // The device still reports Munich, but the picked location stays
        assertEquals(picked, GetUserLocationUseCase(repository)())
        assertEquals(picked, GetLastUserLocationUseCase(repository)())
        // Stored: a new holder (a restart) starts with it
        assertEquals(picked, GetLastUserLocationUseCase(repository())())

        // Switches back to the device position and returns it. Without the permission it returns
        // null instead.
        val nearby = repository.useDeviceLocation()
        assertEquals(48.137, nearby!!.lat, 0.0)
        assertEquals(48.137, GetUserLocationUseCase(repository)().lat, 0.0)
    }

    @Test
    fun nearbyWithoutPermissionChangesNothing() = runBlocking {
        val repository = repository()

        assertNull(repository.useDeviceLocation())
        // The failed switch leaves the fallback, 52.52, in place.
        assertEquals(52.52, GetLastUserLocationUseCase(repository)().lat, 0.0)
    }

    @Test
    fun distanceToAStoreIsFormatted() = runBlocking {
        // Distances are measured from the user location, which here is the fallback.
        val distance = GetDistanceToLocationUseCase(GetUserLocationUseCase(repository()))

        // Same point and about 1.1 km north of the fallback location
        assertEquals("0 m", distance(52.52, 13.405))
        // 0.01 degrees of latitude is about 1.11 km, which is shown as 1.1 km. The expected text
        // is formatted with the default locale because the decimal separator depends on it.
        assertEquals(String.format(java.util.Locale.getDefault(), "%.1f km", 1.1), distance(52.53, 13.405))
    }
}
