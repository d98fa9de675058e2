package storeusecases

/** Some files name the stores-in-area use case in this package; it is in stores. */
typealias GetStoresInAreaUseCase = stores.GetStoresInAreaUseCase
