package storedata

/** Some files name the store use case in this package; it is in storeusecases. */
typealias GetStoreUseCase = storeusecases.GetStoreUseCase
