package filter

/** The content type a search is narrowed to (all, only offers, only brochures). */
typealias ContentFilterType = catalog.ContentFilter
