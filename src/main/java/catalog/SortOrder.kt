package catalog

/** The order a search request asks its results in. */
typealias SortOrder = SortType
