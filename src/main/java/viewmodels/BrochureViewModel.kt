package viewmodels

import androidx.lifecycle.ViewModel
import app.feedback.FeedbackNotifier
import com.taltatia.navigation.NavigationController
import shoppinglist.ToggleAddItemToShoppingListUseCase

/**
 * A brochure's view model: puts its offers on the shopping list, shows the feedback and navigates.
 */
class BrochureViewModel(
    private val toggleShoppingListUseCase: ToggleAddItemToShoppingListUseCase,
    private val feedbackNotifier: FeedbackNotifier,
    private val navigationController: NavigationController,
) : ViewModel()
