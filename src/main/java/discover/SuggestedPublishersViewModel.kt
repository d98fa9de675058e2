package discover

import androidx.lifecycle.ViewModel
import app.brochure7.Publisher
import deeplink.AdjustDeeplinkStorage
import repository.FavoriteRepository
import suggested.publishers.SuggestedPublishersUseCase

/**
 * The view model of the suggested publishers, which the user can add as favorites.
 */
class SuggestedPublishersViewModel(
    private val suggestedPublishersUseCase: SuggestedPublishersUseCase,
    private val favoritesRepository: FavoriteRepository,
    private val deeplinkStorage: AdjustDeeplinkStorage,
) : ViewModel() {

    /** The publishers suggested near the user's location, for the install interests if given. */
    suspend fun suggestedPublishers(inboundInstallInterests: String? = null): Result<List<Publisher>> =
        suggestedPublishersUseCase.fetchSuggestedPublishers(inboundInstallInterests)
}
