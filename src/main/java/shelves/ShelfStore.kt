package shelves

/**
 * Holds the state of one shelf; the app module binds one per shelf id (e.g. the favorites shelf).
 */
class ShelfStore
