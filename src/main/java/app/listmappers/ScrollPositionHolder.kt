package app.listmappers

import app.listitems.ListItemModel
import app.mapping.ListMapper

/**
 * Holds the highlighted section (the selected tab, -1 for none) and marks its tab as selected.
 * [onScrolled] is called when the user scrolls the list.
 */
class ScrollPositionHolder(
    private val onUserScroll: () -> Unit,
) : ListMapper<List<ListItemModel>, List<ListItemModel>> {

    @Volatile
    private var selectedIndex = -1

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun onScrolled() = onUserScroll()

    override fun map(input: List<ListItemModel>): List<ListItemModel> =
        input.map { item ->
            if (item is ListItemModel.FiltersItemModel) {
                ListItemModel.FiltersItemModel(item.filters.map { it.copy(selected = it.index == selectedIndex) })
            } else {
                item
            }
        }
}
