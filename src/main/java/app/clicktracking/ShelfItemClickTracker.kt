package app.clicktracking

/** The shelf's rows report their impressions (and the clicks that follow them) to the app-wide tracker. */
typealias ShelfItemClickTracker = impression.ImpressionTracker
