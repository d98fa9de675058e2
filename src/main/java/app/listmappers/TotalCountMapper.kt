package app.listmappers

import app.listitems.ListItemModel
import app.listitems.ShoppingListItem
import app.mapping.ListMapper

/**
 * Writes into each section header how many entries its section holds (for example "3"); the
 * rows after a header, up to the next header or footer, are its section.
 */
class TotalCountMapper : ListMapper<List<ListItemModel>, List<ListItemModel>> {

    override fun map(input: List<ListItemModel>): List<ListItemModel> =
        input.mapIndexed { index, item ->
            if (item is ListItemModel.ListHeaderItemModel) {
                val count = input.drop(index + 1)
                    .takeWhile { it !is ListItemModel.ListHeaderItemModel && it !is ListItemModel.ListFooterItemModel }
                    .count { it is ShoppingListItem }
                item.copy(itemCount = count.toString())
            } else {
                item
            }
        }
}
