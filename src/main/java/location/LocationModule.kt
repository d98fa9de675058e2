package location

import app.geocoding.ReverseGeocodeUseCase
import app.location.SetManualUserLocationUseCase
import coremodule.ModuleProvider
import locationprovider.LocationProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import places.configure.ConfigurePlacesUseCase
import places.key.GetKeyForPlacesUseCase
import settings.AppSettings

/**
 * The user's location (stored in the app settings, from the device or picked by the user), the use
 * cases that read and change it, and the choice of the Google Places key the location search is
 * configured with.
 */
class LocationModule : ModuleProvider {

    private val _module = lazy { createModule() }
    override fun getModule(): Module =
        _module.value

    private fun createModule() = module {
        factory { GetKeyForPlacesUseCase(get()) }
        factory { ConfigurePlacesUseCase(androidContext()) }
        factory { LocationProvider(androidContext()) }
        factory { ReverseGeocodeUseCase(androidContext()) }
        // One holder, so every screen sees the same location and its changes
        single { UserLocationRepository(get<AppSettings>().placesSettings(), get(), get(), get()) }
        factory { GetUserLocationUseCase(get()) }
        factory { GetLastUserLocationUseCase(get()) }
        factory { UserLocationChangeUseCase(get()) }
        factory { SetManualUserLocationUseCase(get()) }
        factory { GetDistanceToLocationUseCase(get()) }
        factory { SearchLocationUseCase(androidContext(), get()) }
        viewModel { LocationViewModel(get(), get(), get()) }
    }
}
