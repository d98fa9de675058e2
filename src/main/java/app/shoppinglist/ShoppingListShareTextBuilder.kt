/*
 * Reads the shopping list once, using the first value the list flow emits, and turns it into share
 * text. Each entry type appends its own line to one StringBuilder in list order. Header items open
 * a section after a blank line, and a footer that has a total closes the text. Items of any other
 * type are left out.
 */
package app.shoppinglist

import app.listitems.ListItemModel
import app.strings.R
import kotlinx.coroutines.flow.first
import resources.ResourceProvider
import shoppinglist.summary.ObserveShoppingListUseCase

/**
 * The shopping list as plain text to share: a title line, then one line per section and per
 * entry ("✓" for ticked-off entries, "-" for the others), with the price of each offer.
 */
class ShoppingListShareTextBuilder(
    private val observeShoppingListUseCase: ObserveShoppingListUseCase,
    private val resourceProvider: ResourceProvider,
) {

    suspend operator fun invoke(): String {
        val items = observeShoppingListUseCase.observe().first()
        val text = StringBuilder(resourceProvider.getString(R.string.summaryHeader)).append('\n')
        // Example: a header "Fruit", a ticked offer "Apples" reduced to 1.99 from 2.49, and a
        // footer totalling 1.99 give the summary header, a blank line, "Fruit", "✓ Apples, 1.99",
        // a blank line, then the total line.
        items.forEach { item ->
            when (item) {
                is ListItemModel.ListHeaderItemModel -> text.append('\n').append(item.title).append('\n')
                is ListItemModel.OfferItemModel -> {
                    text.append(mark(item.isChecked)).append(item.title)
                    (item.reducedPrice ?: item.regularPrice)?.let { text.append(", ").append(it) }
                    if (item.isExpired) text.append(", ").append(resourceProvider.getString(R.string.expired))
                    text.append('\n')
                }
                is ListItemModel.BookmarkItemModel -> text.append(mark(item.isChecked)).append(item.title).append('\n')
                is ListItemModel.TextItemModel -> text.append(mark(item.isChecked)).append(item.title).append('\n')
                is ListItemModel.ListFooterItemModel -> item.totalCost?.let {
                    text.append('\n').append(resourceProvider.getString(R.string.total)).append(' ').append(it).append('\n')
                }
                else -> {}
            }
        }
        // trimEnd drops the newline that every appended line ends with, so the text ends on its
        // last entry.
        return text.toString().trimEnd()
    }

    private fun mark(checked: Boolean) = if (checked) "✓ " else "- "
}
