package shelfoptions

/**
 * Filters the items of a shelf.
 */
class ShelfFilterUseCase
