/*
 * Fetches suggested publishers by first resolving the user's location, then passing it with
 * optional install interests to the cache, whose Result is returned unchanged.
 */
package suggested.publishers

import location.GetUserLocationUseCase
import app.brochure7.Publisher
import suggestions.SuggestedPublisherCache

class SuggestedPublishersUseCase(
    private val suggestedPublishersRepository: SuggestedPublisherCache,
    private val getUserLocationUseCase: GetUserLocationUseCase
) {
    suspend fun fetchSuggestedPublishers(inboundInstallInterests: String? = null): Result<List<Publisher>> {
        val userLocation = getUserLocationUseCase()
        return suggestedPublishersRepository.fetchSuggestedPublishers(userLocation, inboundInstallInterests)
    }
}
