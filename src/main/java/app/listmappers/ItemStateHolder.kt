package app.listmappers

import app.listitems.ListItemModel
import app.mapping.ListMapper

/** Holds the list as it was last shown ([items]), and passes it on unchanged. */
class ItemStateHolder : ListMapper<List<ListItemModel>, List<ListItemModel>> {

    @Volatile
    var items: List<ListItemModel> = emptyList()
        private set

    override fun map(input: List<ListItemModel>): List<ListItemModel> {
        items = input
        return input
    }
}
