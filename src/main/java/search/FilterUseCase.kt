package search

import app.feedback.FeedbackNotifier
import com.taltatia.settings.PreferencesSettings
import resources.ResourceProvider
import tracking.TrackingEventNotifier

/**
 * Applies the filters of a search.
 */
class FilterUseCase(
    private val resourceProvider: ResourceProvider,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val featureFlagManager: PreferencesSettings,
    private val feedbackNotifier: FeedbackNotifier,
)
