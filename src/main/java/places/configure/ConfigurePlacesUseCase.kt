package places.configure

import android.content.Context
import com.google.android.libraries.places.api.Places

/**
 * Sets up the Google Places SDK with the given API key; a later call switches it to the new key.
 */
class ConfigurePlacesUseCase(private val context: Context) {

    fun configure(key: String) {
        Places.initialize(context.applicationContext, key)
    }
}
