package adjust

/** How attribution tracking is configured. */
interface TrackingConfig
