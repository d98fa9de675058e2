package adapter

/**
 * Told when a list item is tapped.
 */
fun interface OnItemClickListener<T> {
    fun onItemClick(item: T)
}
