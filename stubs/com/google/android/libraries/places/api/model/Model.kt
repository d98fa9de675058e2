// Stand-in for the place model of the Google Places SDK (com.google.android.libraries.places.api.model
// from com.google.android.libraries.places:places, which Maven Central does not serve): an
// autocomplete prediction and a place with the fields the location search reads.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class AutocompletePrediction(val placeId: String)

/** A place; a field is null unless it was asked for. */
class Place(
    val address: String?,
    val addressComponents: AddressComponents?,
    val latLng: LatLng?,
) {
    enum class Field { ADDRESS, ADDRESS_COMPONENTS, LAT_LNG }
}

class AddressComponents(private val components: List<AddressComponent>) {
    fun asList(): List<AddressComponent> = components
}

/** One part of an address, e.g. the postcode under the type "postal_code". */
class AddressComponent(val name: String, val types: List<String>)
