package app.sorting

/**
 * The brochure repository of the content API that looks brochures up by id around a location.
 */
typealias BrochureRepository = app.brochure3.BrochureRepository
