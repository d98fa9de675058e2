package consent

/** Starts the consent management (ConsentManager) and reads the consent it holds. */
class ConsentUseCase(
    private val consentManager: ConsentManager,
    private val trackingConsentProvider: TrackingConsentProvider,
)
