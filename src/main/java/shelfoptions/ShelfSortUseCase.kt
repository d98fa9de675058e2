package shelfoptions

/**
 * Sorts the items of a shelf.
 */
class ShelfSortUseCase
