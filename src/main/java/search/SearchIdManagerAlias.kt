package search

/** The id of the current search, as the brochure grids and their impressions name it. */
typealias SearchIdManager = search.id.SearchIdManager
