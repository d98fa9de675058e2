/*
 * Adapter delegate for the orders header: it matches only the header item, inflates its layout and
 * binds nothing.
 */
package app.shelf.orders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ShelfOrdersHeaderBinding
import app.story.ShelfItem

/** The title above the user's orders on the shelf ([ShelfItem.OrdersHeaderItem]). */
class OrdersHeaderDelegate : AdapterDelegate<ShelfItem> {

    /**
     * Holds only the inflated binding, since the header carries no per-item state.
     */
    class OrdersHeaderViewHolder(val binding: ShelfOrdersHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.OrdersHeaderItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        OrdersHeaderViewHolder(ShelfOrdersHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Does nothing on bind, because the header item has no data to show.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) = Unit

    /**
     * The header item is a single object, so the holder's type alone is enough to return it and
     * nothing is stored.
     */
    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? =
        if (viewHolder is OrdersHeaderViewHolder) ShelfItem.OrdersHeaderItem else null
}
