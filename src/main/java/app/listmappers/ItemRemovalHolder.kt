package app.listmappers

import app.listitems.ListItemModel
import app.mapping.ListMapper

/**
 * Takes wish-list entries whose product can no longer be looked up (no brochure or no offer) out
 * of the list, and passes clicks on the others to [onItemClick].
 */
class ItemRemovalHolder(
    private val onItemClick: (ListItemModel.WishListItemModel) -> Unit,
) : ListMapper<List<ListItemModel>, List<ListItemModel>> {

    fun onClick(item: ListItemModel.WishListItemModel) = onItemClick(item)

    override fun map(input: List<ListItemModel>): List<ListItemModel> =
        input.filterNot { it is ListItemModel.WishListItemModel && (it.brochureId == null || it.offerId == null) }
}
