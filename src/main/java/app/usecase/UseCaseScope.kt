package app.usecase

/** The scope use cases run in, under the package the brochure list screens import it from. */
typealias UseCaseScope = usecase.UseCaseScope
