package analytics

/**
 * The app's own analytics client (see InsightsAnalytics), as the app module hands it out.
 */
interface Analytics
