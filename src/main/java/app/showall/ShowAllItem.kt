package app.showall

import app.category.CategoryItem

/**
 * The "show all" button at the end of a topic shelf's grid; it spans the whole row.
 */
data class ShowAllItem(
    override val id: String = ID,
    override val spanSize: Int = FULL_ROW,
) : CategoryItem {

    private companion object {
        const val ID = "show_all"
        /** A span larger than any grid's column count, so the button fills its row. */
        const val FULL_ROW = 12
    }
}
