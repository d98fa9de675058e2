// Stand-in for the client of the Google Places SDK (com.google.android.libraries.places.api.net
// from com.google.android.libraries.places:places, which Maven Central does not serve): the
// autocomplete and place calls of the location search. It answers from the places it holds (the
// postcode areas of the backend stand-in's stores and of the app's fallback location, and
// München), not from Google's servers; its tasks are complete when returned.
package com.google.android.libraries.places.api.net

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AddressComponent
import com.google.android.libraries.places.api.model.AddressComponents
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.Place

interface PlacesClient {
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse>

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse>
}

class FindAutocompletePredictionsRequest private constructor(val query: String) {
    companion object {
        @JvmStatic
        fun newInstance(query: String) = FindAutocompletePredictionsRequest(query)
    }
}

class FindAutocompletePredictionsResponse(val autocompletePredictions: List<AutocompletePrediction>)

class FetchPlaceRequest private constructor(val placeId: String, val placeFields: List<Place.Field>) {
    companion object {
        @JvmStatic
        fun newInstance(placeId: String, placeFields: List<Place.Field>) = FetchPlaceRequest(placeId, placeFields)
    }
}

class FetchPlaceResponse(val place: Place)

/** The client [com.google.android.libraries.places.api.Places.createClient] hands out. */
internal class LocalPlacesClient : PlacesClient {

    private class Known(val zip: String, val city: String, val lat: Double, val lng: Double) {
        val id = "de-$zip"
        val words = listOf(zip, city)
    }

    private val places = listOf(
        Known("10115", "Berlin", 52.5323, 13.3846),
        Known("10178", "Berlin", 52.5219, 13.4076),
        Known("10179", "Berlin", 52.5118, 13.4170),
        Known("10999", "Berlin", 52.4976, 13.4240),
        Known("13581", "Berlin", 52.5315, 13.1838),
        Known("20095", "Hamburg", 53.5511, 10.0007),
        Known("22177", "Hamburg", 53.5985, 10.0567),
        Known("22767", "Hamburg", 53.5468, 9.9466),
        Known("80331", "München", 48.1351, 11.5718),
    )

    /** The places of which each typed word starts the postcode or the city's name. */
    override fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        val typed = request.query.split(' ', ',').filter { it.isNotBlank() }
        val found = places.filter { place -> typed.isNotEmpty() && typed.all { word -> place.words.any { it.startsWith(word, ignoreCase = true) } } }
        return Tasks.forResult(FindAutocompletePredictionsResponse(found.map { AutocompletePrediction(it.id) }))
    }

    override fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val known = places.firstOrNull { it.id == request.placeId }
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.ERROR, "NOT_FOUND: ${request.placeId}")))
        val fields = request.placeFields
        val components = listOf(
            AddressComponent(known.zip, listOf("postal_code")),
            AddressComponent(known.city, listOf("locality", "political")),
            AddressComponent(COUNTRY, listOf("country", "political")),
        )
        val place = Place(
            address = "${known.zip} ${known.city}, $COUNTRY".takeIf { Place.Field.ADDRESS in fields },
            addressComponents = AddressComponents(components).takeIf { Place.Field.ADDRESS_COMPONENTS in fields },
            latLng = LatLng(known.lat, known.lng).takeIf { Place.Field.LAT_LNG in fields },
        )
        return Tasks.forResult(FetchPlaceResponse(place))
    }

    private companion object {
        const val COUNTRY = "Deutschland"
    }
}
