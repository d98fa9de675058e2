package shelfitems

/**
 * Observes the items of a shelf as they change.
 */
class ObserveShelfItemsUseCase
