package discover

import androidx.lifecycle.ViewModel
import deeplink.AdjustDeeplinkStorage
import favorites.usecase.AddFavoriteUseCase
import favorites.usecase.ObserveSimpleFavoritesUseCase
import home.FavoritesUseCase
import homeusecases.CategoryUseCase
import repository.FavoriteRepository

/**
 * The view model of the top categories, which the user can add as favorites.
 */
class TopCategoriesViewModel(
    private val topCategoriesRepository: CategoryUseCase,
    private val deeplinkStorage: AdjustDeeplinkStorage,
    private val favoritesUseCase: FavoritesUseCase,
    private val addFavoriteUseCase: AddFavoriteUseCase,
    private val favoritesCountUseCase: ObserveSimpleFavoritesUseCase,
    private val favoritesRepository: FavoriteRepository,
) : ViewModel()
