package app.brochure

/**
 * A brochure as the search around the user's location returns it: its legacy id and its content id.
 */
typealias BrochureDetails = app.content.domain.Brochure
