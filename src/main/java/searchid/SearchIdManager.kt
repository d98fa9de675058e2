package searchid

/** The id of the current search, as the search screen's host and the shopping planner name it. */
typealias SearchIdManager = search.id.SearchIdManager
