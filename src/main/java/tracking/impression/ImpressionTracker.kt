package tracking.impression

/** The app-wide impression tracker, under the package the compose screens import it from. */
typealias ImpressionTracker = impression.ImpressionTracker
