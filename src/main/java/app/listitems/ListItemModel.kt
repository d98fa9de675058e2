/*
 * Defines the closed set of row models that a shopping list screen can show, and each one is a
 * CategoryItem. Every subtype passes its id and filter category to the base, which exposes them
 * through id and getFilterCategory. Entry subtypes also implement ShoppingListItem by returning
 * the ShoppingListItemId they were built with. Because the base is sealed, a when over
 * ListItemModel can cover every row kind without an else branch.
 */
package app.listitems

import app.category.CategoryItem
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.OfferContext
import app.brochure7.OfferId
import app.brochure7.PublisherId
import app.brochure7.ShoppingListItemId

/**
 * Subtypes that also declare id and filterCategory as constructor properties pass the same values
 * here, so the base and subtype views agree.
 */
sealed class ListItemModel(private val itemId: String, private val filterCategory: Int) : CategoryItem {
    /**
     * Fixed at 1 and never reassigned, so getPosition returns 1 for every subtype.
     */
    private val position = 1

    override val id: String get() = itemId

    fun getPosition() = position

    /**
     * Each override shown returns the value the subtype passed to this constructor, so the result
     * matches the base field.
     */
    open fun getFilterCategory() = filterCategory

    /**
     * A saved brochure page. Unlike the offer models, its image is never null, and isExpired
     * defaults to false.
     */
    data class BookmarkItemModel(
        override val id: String,
        private val shoppingListItemId: ShoppingListItemId,
        private val filterCategory: Int,
        val title: String,
        override val isChecked: Boolean,
        val image: BrochureImage,
        val brochureId: BrochureId,
        val page: Int,
        val expirationDate: String?,
        val isExpired: Boolean = false,
        val publisherName: String,
        val notificationEnabled: Boolean,
        val publisherId: PublisherId?,
        private val position: Int = 0,
    ) : ListItemModel(id, filterCategory), ShoppingListItem {
        /**
         * Satisfies ShoppingListItem by returning the id given at construction. The offer,
         * temporary offer and text models use the same pattern.
         */
        override fun getShoppingListItemId(): ShoppingListItemId {
            return shoppingListItemId
        }

        override fun getFilterCategory(): Int = filterCategory
    }

    data class ListFooterItemModel(
        override val id: String, private val filterCategory: Int,
        val totalCost: String? = null, val savings: String? = null
    ) : ListItemModel(id, filterCategory) {
        override fun getFilterCategory(): Int = filterCategory
    }

    /**
     * Icon resource ids default to 0 and rightIconAction defaults to null. Since rightIconAction
     * is a constructor property, it takes part in equals and hashCode.
     */
    data class ListHeaderItemModel(
        override val id: String,
        private val filterCategory: Int,
        val title: String,
        val leftIconResourceId: Int = 0,
        val itemCount: String,
        val publisherId: PublisherId? = null,
        val brochureId: BrochureId? = null,
        val rightIconResourceId: Int = 0,
        val rightIconAction: (() -> (Unit))? = null,
    ) : ListItemModel(id, filterCategory) {
        override fun getFilterCategory(): Int = filterCategory
    }

    /**
     * Regular and reduced prices are held as CharSequence text. TemporaryOfferItemModel instead
     * keeps them as Double with a separate currencyCode and isRecommendedPrice flag.
     */
    data class OfferItemModel(
        override val id: String,
        private val shoppingListItemId: ShoppingListItemId,
        private val filterCategory: Int,
        val title: String,
        override val isChecked: Boolean,
        val image: BrochureImage?,
        val brochureId: BrochureId,
        val page: Int,
        val offerId: OfferId,
        val expirationDate: String?,
        val isExpired: Boolean = false,
        val publisherName: String,
        val publisherId: PublisherId?,
        val notificationEnabled: Boolean,
        val regularPrice: CharSequence?,
        val reducedPrice: CharSequence?,
        val unitPrice: String?,
        val isFavorite: Boolean,
        private val position: Int = 0,
        val offerContext: OfferContext,
    ) : ListItemModel(id, filterCategory), ShoppingListItem {
        override fun getShoppingListItemId(): ShoppingListItemId {
            return shoppingListItemId
        }

        override fun getFilterCategory(): Int = filterCategory
    }

    /**
     * Unlike OfferItemModel, isExpired has no default value here and there is no position
     * parameter.
     */
    data class TemporaryOfferItemModel(
        override val id: String,
        private val shoppingListItemId: ShoppingListItemId,
        private val filterCategory: Int,
        val title: String,
        override val isChecked: Boolean,
        val image: BrochureImage?,
        val brochureId: BrochureId,
        val page: Int,
        val offerId: OfferId,
        val expirationDate: String?,
        val isExpired: Boolean,
        val publisherName: String,
        val publisherId: PublisherId?,
        val notificationEnabled: Boolean,
        val regularPrice: Double?,
        val reducedPrice: Double?,
        val isRecommendedPrice: Boolean,
        val unitPrice: String?,
        val currencyCode: String?
    ) : ListItemModel(id, filterCategory), ShoppingListItem {
        override fun getShoppingListItemId(): ShoppingListItemId {
            return shoppingListItemId
        }

        override fun getFilterCategory(): Int = filterCategory
    }

    /**
     * Every instance shares the id "filters" and category -1, so two filter rows differ only by
     * their filters list.
     */
    data class FiltersItemModel(val filters: List<TabItem>) :
        ListItemModel("filters", -1)

    data class TextItemModel(
        override val id: String,
        private val shoppingListItemId: ShoppingListItemId,
        private val filterCategory: Int,
        val title: String,
        override val isChecked: Boolean,
        val offerCount: Int? = null,
        val uuid: String,
        private val position: Int = 0,
    ) : ListItemModel(id, filterCategory), ShoppingListItem {
        override fun getShoppingListItemId(): ShoppingListItemId {
            return shoppingListItemId
        }

        override fun getFilterCategory(): Int = filterCategory
    }

    /**
     * Built with a fixed id and category 0. Because list is a var constructor property,
     * reassigning it changes this row's equals and hashCode.
     */
    data class OfferSuggestionsItemModel(var list: List<SuggestedOfferModel>) :
        ListItemModel("", 0)

    /** A heading inside a section, without entries of its own. */
    data class SectionHeaderItemModel(
        override val id: String,
        private val filterCategory: Int,
        val title: String,
    ) : ListItemModel(id, filterCategory)

    /** A row shown in place of an entry that is still loading. */
    data class PlaceholderItemModel(override val id: String, private val filterCategory: Int) :
        ListItemModel(id, filterCategory)

    /**
     * A product of the wish list: opening it shows the stores of brochure [brochureId] for offer
     * [offerId].
     */
    data class WishListItemModel(
        override val id: String,
        private val filterCategory: Int,
        val title: String,
        val brochureId: BrochureId?,
        val offerId: String?,
    ) : ListItemModel(id, filterCategory)
}
