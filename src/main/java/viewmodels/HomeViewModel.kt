package viewmodels

import androidx.lifecycle.ViewModel
import home.HomeRepository

/**
 * The home screen's view model over [HomeRepository].
 */
class HomeViewModel(
    private val homeRepository: HomeRepository,
) : ViewModel()
