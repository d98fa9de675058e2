package adjust

/** Attribution tracking (Adjust). */
interface AdjustTracker
