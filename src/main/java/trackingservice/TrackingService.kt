package trackingservice

/** The tracking service: the parameters and handlers of every tracked event. */
interface TrackingService
