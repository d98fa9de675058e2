package app.showall

import app.category.CategoryItem
import kotlinx.parcelize.Parcelize
import topics.TopicItem

/**
 * The "show all" button at the end of a topic shelf's grid; it spans the whole row.
 */
@Parcelize
data class ShowAllItem(
    override val id: String = ID,
    override val spanSize: Int = FULL_ROW,
) : CategoryItem, TopicItem {

    private companion object {
        const val ID = "show_all"
        /** A span larger than any grid's column count, so the button fills its row. */
        const val FULL_ROW = 12
    }
}
