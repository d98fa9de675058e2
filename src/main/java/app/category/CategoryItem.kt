package app.category

/**
 * An item of a RecyclerView list that the adapter delegates show: its stable [id], how many grid
 * columns it spans and which kind of row it is.
 */
interface CategoryItem {
    val id: String

    val spanSize: Int
        get() = 1

    val itemType: Int
        get() = 0
}
