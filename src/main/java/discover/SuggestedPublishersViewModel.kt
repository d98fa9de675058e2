package discover

import androidx.lifecycle.ViewModel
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
) : ViewModel()
