package mapping

/** The summary names the section counter in this package; it is in app.listmappers. */
typealias TotalCountMapper = app.listmappers.TotalCountMapper
