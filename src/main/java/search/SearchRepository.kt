package search

import com.taltatia.settings.PreferencesSettings
import tracking.TrackingEventNotifier

/**
 * The searches the user runs.
 */
class SearchRepository(
    private val trackingEventNotifier: TrackingEventNotifier,
    private val preferencesSettings: PreferencesSettings,
)
