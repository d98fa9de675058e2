package app.tracking.event

/** The snippets of a Kraken event are the app's tracking snippets. */
typealias SnippetData = tracking.SnippetData
