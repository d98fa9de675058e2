/*
 * Wraps a publisher as a category and favorite item; every field is derived from the publisher at
 * construction, so equality and hashing depend on the publisher alone.
 */
package app.suggestions

import app.brochure7.FavoriteItem
import app.brochure7.Publisher
import app.brochure7.SourceType
import app.brochure7.toFavoriteType
import app.brochure7.toFavoriteValue
import app.category.CategoryItem

data class SuggestedPublisherItem(val publisher: Publisher) : CategoryItem, FavoriteItem {
    override val id: String = publisher.id.stringId
    override val itemType: Int = 1
    override val favoriteValue: String = publisher.toFavoriteValue()
    override val favoriteType: SourceType = publisher.toFavoriteType()
}
