// Stand-in for the Google Places SDK entry point (com.google.android.libraries.places.api.Places
// from com.google.android.libraries.places:places, which Maven Central does not serve). It
// remembers the API key it was initialised with and hands out clients that answer from the places
// they hold (net/PlacesClient.kt); it contacts no server.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.LocalPlacesClient
import com.google.android.libraries.places.api.net.PlacesClient

object Places {

    @Volatile
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        require(apiKey.isNotEmpty()) { "API Key must not be empty" }
        this.apiKey = apiKey
    }

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null

    @JvmStatic
    fun createClient(context: Context): PlacesClient {
        check(isInitialized()) { "Places must be initialized first." }
        return LocalPlacesClient()
    }

    @JvmStatic
    fun deinitialize() {
        apiKey = null
    }
}
