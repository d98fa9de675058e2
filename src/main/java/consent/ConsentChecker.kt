package consent

/** Tells screens whether content that needs tracking consent may be shown. */
class ConsentChecker(private val trackingConsentProvider: TrackingConsentProvider)
