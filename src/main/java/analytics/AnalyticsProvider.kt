package analytics

/**
 * Gives access to the analytics client; the preference handling reaches analytics through it.
 */
interface AnalyticsProvider
