package app.usecase

import settings.TrackingSettings

/**
 * Whether the app's own (internal) tracking may run: the user has not switched tracking off.
 */
class IsInternalTrackingEnabledUseCase(private val trackingSettings: TrackingSettings) {

    operator fun invoke(): Boolean = trackingSettings.isTrackingEnabled()
}
