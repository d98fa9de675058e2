package firebasetracking

/** Crash reporting as the tracking stack uses it. */
interface CrashlyticsWrapper
