package preferencesync

import com.taltatia.settings.PreferencesSettings
import session.SessionIdProvider
import tracking.TrackingEventNotifier
import trackingutil.TrackingHelper

/**
 * Keeps the user's preferences in step between the device and the session.
 */
class PreferencesSyncRepository(
    private val preferencesSettings: PreferencesSettings,
    private val sessionIdProvider: SessionIdProvider,
    private val helper: TrackingHelper,
    private val trackingEventNotifier: TrackingEventNotifier,
)
