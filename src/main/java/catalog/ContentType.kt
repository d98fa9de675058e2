package catalog

/** The kinds of content a search filter can ask for. */
typealias ContentType = ContentKind
