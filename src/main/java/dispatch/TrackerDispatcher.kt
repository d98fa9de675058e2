package dispatch

import consent.TrackingConsentProvider
import externaltracking.ExternalTracker
import trackers.InternalTracker
import trackers.PartnerTracker

/**
 * Hands tracking to the internal, external and partner trackers, as far as the tracking consent
 * allows.
 */
class TrackerDispatcher(
    private val internalTracker: InternalTracker,
    private val externalTracker: ExternalTracker,
    private val partnerTracker: PartnerTracker,
    private val trackingConsentProvider: TrackingConsentProvider,
)
