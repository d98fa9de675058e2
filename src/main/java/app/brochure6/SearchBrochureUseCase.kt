package app.brochure6

/**
 * The brochure search the search view model is built with.
 */
class SearchBrochureUseCase
