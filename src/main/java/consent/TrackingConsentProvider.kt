package consent

import app.usecase.IsInternalTrackingEnabledUseCase

/**
 * The user's consent to tracking as the trackers see it. The consent (CMP) SDK is not part of this
 * build (see ConsentManager), so the consent is the user's tracking setting.
 */
class TrackingConsentProvider(private val isInternalTrackingEnabledUseCase: IsInternalTrackingEnabledUseCase) {

    fun hasTrackingConsent(): Boolean = isInternalTrackingEnabledUseCase()
}
