package brochure

import androidx.lifecycle.ViewModel
import app.brochure6.GetBrochureUseCase
import tracking.TrackingEventNotifier

/**
 * A brochure's view model: loads the brochure and tracks what the user does with it.
 */
class BrochureViewModel(
    private val getBrochureUseCase: GetBrochureUseCase,
    private val trackingEventNotifier: TrackingEventNotifier,
) : ViewModel()
