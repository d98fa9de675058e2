package trackingparams

import settings.AppSettings

/** The consent state sent with tracking events. */
class ConsentStateProvider(
    private val trackingPreferences: TrackingPreferences,
    private val appSettings: AppSettings,
)
