// Stand-in for the Google Places SDK entry point (com.google.android.libraries.places.api.Places
// from com.google.android.libraries.places:places, which Maven Central does not serve). It only
// remembers the API key it was initialised with; it contacts no server.
package com.google.android.libraries.places.api

import android.content.Context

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
    fun deinitialize() {
        apiKey = null
    }
}
