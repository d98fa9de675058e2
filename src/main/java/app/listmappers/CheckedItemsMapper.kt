/*
 * Splits the list into runs of consecutive shopping-list entries, each run ending at any other
 * row. Within a run, unticked entries come first and ticked ones after, each group keeping its
 * input order.
 */
package app.listmappers

import app.listitems.ListItemModel
import app.listitems.ShoppingListItem
import app.mapping.ListMapper

/**
 * Moves the ticked-off entries of each section below the others. After a tick was changed
 * ([setItemToggled]), the next mapped list calls [onItemsToggled] once.
 */
class CheckedItemsMapper(
    private val onItemsToggled: () -> Unit,
) : ListMapper<List<ListItemModel>, List<ListItemModel>> {

    @Volatile
    private var itemToggled = false

    fun setItemToggled(toggled: Boolean) {
        itemToggled = toggled
    }

    override fun map(input: List<ListItemModel>): List<ListItemModel> {
        val result = ArrayList<ListItemModel>(input.size)
        val section = ArrayList<ListItemModel>()
        // For example, a run [A ticked, B, C ticked] comes out as [B, A, C]; the run is then
        // emptied for the next one.
        fun flush() {
            result += section.filterNot { it is ShoppingListItem && it.isChecked }
            result += section.filter { it is ShoppingListItem && it.isChecked }
            section.clear()
        }
        input.forEach { item ->
            if (item is ShoppingListItem) {
                section += item
            } else {
                flush()
                result += item
            }
        }
        // Flushes the run after the last other row, or the whole list if it holds only entries.
        flush()
        if (itemToggled) {
            itemToggled = false
            onItemsToggled()
        }
        return result
    }
}
