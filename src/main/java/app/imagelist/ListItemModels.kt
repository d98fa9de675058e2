package app.imagelist

import mapitems.MapItemData

/**
 * The rows of the offer details list, each shown by its own adapter delegate (see
 * offerdetails/adapters). [OfferDetails] carries the offer itself and whether it is on the
 * shopping list, and is shown as the save toggle.
 */
sealed class ListItemModels {

    /**
     * The offer's save toggle: the offer itself and whether it is on the shopping list, so a tap
     * knows which offer to save or remove.
     */
    data class OfferDetails(
        val offer: OfferDetailsModel,
        val isAddedToShoppingList: Boolean,
    ) : SaveButtonItem() {
        override val isSaved: Boolean
            get() = isAddedToShoppingList
    }

    /** The offer's images, paged horizontally. */
    data class PagerItem(val items: List<ImageListItem>) : ListItemModels()

    data class OfferInfoItem(
        val title: String?,
        val subtitle: String?,
        val price: CharSequence?,
        val validity: String?,
        val description: String?,
        val isBold: Boolean = false,
        val isHighlighted: Boolean = false,
    ) : ListItemModels()

    data class TextRowItem(val text: CharSequence?) : ListItemModels()

    data class SingleTextItem(val text: CharSequence?) : ListItemModels()

    /** A row that opens [url] when tapped. */
    data class LinkoutItem(val text: String, val url: String) : ListItemModels()

    /** A row with the save toggle; [isSaved] tells whether the offer is on the shopping list. */
    sealed class SaveButtonItem : ListItemModels() {
        abstract val isSaved: Boolean
    }

    /** The store nearest to the user that has the offer's brochure, if one was found. */
    data class MapItem(val mapData: MapItemData?) : ListItemModels()
}
