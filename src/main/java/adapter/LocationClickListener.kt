package adapter

/**
 * Told when the store location line of a list item is tapped.
 */
fun interface LocationClickListener<T> {
    fun onLocationClick(item: T)
}
