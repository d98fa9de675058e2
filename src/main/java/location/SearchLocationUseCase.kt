package location

import android.content.Context
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import places.key.ConfigurePlacesIfNeeded

/**
 * Finds the places matching a postcode or an address with Google Places, at most [MAX_RESULTS],
 * each with its address and coordinates. A Places failure (no network) reaches the caller.
 */
class SearchLocationUseCase(
    private val context: Context,
    private val configurePlacesIfNeeded: ConfigurePlacesIfNeeded,
) {

    // Made on the first search, once Places is configured
    private val placesClient by lazy { Places.createClient(context) }

    suspend operator fun invoke(text: String): List<Place> = withContext(Dispatchers.IO) {
        if (text.isBlank()) {
            emptyList()
        } else {
            // The start configures Places only when the key choice changed
            if (!Places.isInitialized()) configurePlacesIfNeeded.run()
            placesClient.findAutocompletePredictions(FindAutocompletePredictionsRequest.newInstance(text)).await()
                .autocompletePredictions.take(MAX_RESULTS)
                .map { placesClient.fetchPlace(FetchPlaceRequest.newInstance(it.placeId, PLACE_FIELDS)).await().place }
        }
    }

    private companion object {
        const val MAX_RESULTS = 5
        val PLACE_FIELDS = listOf(Place.Field.ADDRESS, Place.Field.ADDRESS_COMPONENTS, Place.Field.LAT_LNG)
    }
}
