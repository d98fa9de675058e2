package trackers

/**
 * Sends the tracking events that go to partners.
 */
class PartnerTracker
