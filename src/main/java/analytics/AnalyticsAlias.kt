package analytics

/** The analytics SDK under the name the rest of the tracking stack knows it by. */
interface AnalyticsAlias
