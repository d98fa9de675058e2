package shelfitems

/**
 * Gets the items of a shelf once.
 */
class GetShelfItemsUseCase
