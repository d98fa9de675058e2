package mapping

import app.listitems.ListItemModel
import app.mapping.ListMapper

/** Leaves out the rows of suggested offers, which are not entries of the list. */
class SearchSuggestionsHolder : ListMapper<List<ListItemModel>, List<ListItemModel>> {

    override fun map(input: List<ListItemModel>): List<ListItemModel> =
        input.filterNot { it is ListItemModel.OfferSuggestionsItemModel }
}
