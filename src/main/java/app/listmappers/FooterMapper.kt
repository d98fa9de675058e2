package app.listmappers

import app.listitems.ListItemModel
import app.mapping.ListMapper

/**
 * Keeps the footer with the total price at the end of the list, and only while the list holds an
 * offer.
 */
class FooterMapper : ListMapper<List<ListItemModel>, List<ListItemModel>> {

    override fun map(input: List<ListItemModel>): List<ListItemModel> {
        val footer = input.lastOrNull { it is ListItemModel.ListFooterItemModel }
        val rows = input.filterNot { it is ListItemModel.ListFooterItemModel }
        return if (footer != null && rows.any { it is ListItemModel.OfferItemModel }) rows + footer else rows
    }
}
