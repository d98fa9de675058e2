package app.errors

/** The item to put on the shopping list ([name]) is on it already. */
class ItemAlreadyOnListException(val name: String) : Exception("Already on the shopping list: $name")
