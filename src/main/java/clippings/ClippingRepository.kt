package clippings

/**
 * The clippings (offers cut out of brochures) a brochure view model reads; see BrochureViewModelDeps.
 */
class ClippingRepository
