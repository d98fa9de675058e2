package journey

import androidx.lifecycle.ViewModel
import com.taltatia.settings.PreferencesSettings
import tracking.TrackingEventNotifier

/**
 * The view model of the journey screens.
 */
class JourneyViewModel(
    private val eventNotifier: TrackingEventNotifier,
    private val settings: PreferencesSettings,
) : ViewModel()
