/*
 * Reads one of two Places API key string resources, chosen by the flag, through the resource
 * provider.
 */
package places.key

import resources.ResourceProvider

class GetKeyForPlacesUseCase(private val resourceProvider: ResourceProvider) {

    suspend fun getKey(useTaltatiaKey: Boolean): String {
        val apiKeyRes = if (useTaltatiaKey) R.string.app_places_api_key else R.string.google_places_api_key
        return resourceProvider.getString(apiKeyRes)
    }
}
