package location

import android.content.Context
import android.location.Geocoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Finds the places matching a postcode or an address with the platform geocoder, at most
 * [MAX_RESULTS]. A geocoder failure (no network) reaches the caller.
 */
class SearchLocationUseCase(private val context: Context) {

    @Suppress("DEPRECATION")
    suspend operator fun invoke(text: String): List<android.location.Address> = withContext(Dispatchers.IO) {
        if (text.isBlank() || !Geocoder.isPresent()) {
            emptyList()
        } else {
            Geocoder(context, Locale.getDefault()).getFromLocationName(text, MAX_RESULTS).orEmpty()
        }
    }

    private companion object {
        const val MAX_RESULTS = 5
    }
}
