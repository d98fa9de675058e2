package adapterdelegates

/** Told when the user taps a part of a list item (e.g. its store address). */
fun interface ItemClickCallback<T> {
    fun onItemClick(item: T)
}
