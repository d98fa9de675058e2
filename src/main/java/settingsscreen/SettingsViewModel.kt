package settingsscreen

import androidx.lifecycle.ViewModel
import preferences.PreferencesRepository
import tracking.TrackingEventNotifier

/**
 * The settings screen: the user's preferences, with the screen's events tracked.
 */
class SettingsViewModel(
    private val getPreferencesUseCase: PreferencesRepository,
    private val eventTracker: TrackingEventNotifier,
) : ViewModel()
