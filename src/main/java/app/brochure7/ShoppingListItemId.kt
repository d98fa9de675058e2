package app.brochure7

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The id of an entry of the shopping list (its row in the list store).
 */
@Parcelize
@JvmInline
value class ShoppingListItemId(val value: Long) : Parcelable
