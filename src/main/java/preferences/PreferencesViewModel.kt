package preferences

import androidx.lifecycle.ViewModel
import app.feedback.FeedbackNotifier
import favorites.usecase.AddFavoriteUseCase
import preferencesdata.PreferencesTracker

/**
 * The view model of the preferences screen.
 */
class PreferencesViewModel(
    private val preferencesRepository: PreferencesRepository,
    private val addFavoriteUseCase: AddFavoriteUseCase,
    private val analyticsHelper: PreferencesTracker,
    private val feedbackNotifier: FeedbackNotifier,
) : ViewModel()
