/*
 * Renders an order card in the shelf list and turns taps into tracking calls plus either an expand
 * request or navigation. Click listeners are set once in onCreateViewHolder and read the holder's
 * current item, which onBindViewHolder replaces on each bind, so a recycled holder acts on the
 * order it now shows. The expand button does not change the item itself. It reports the flipped
 * state through onAction, and the card only changes when an item with that state is bound again.
 */
package app.shelf.orders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.binding.ShelfPurchaseBinding
import app.adapter.AdapterDelegate
import app.orders.OrderFormatter
import app.orders.OrderNavigator
import app.orders.OrderTracker
import app.shelf.ShelfViewModel
import app.story.ShelfItem
import content.ContentImpression
import imageloading.loadImage
import impression.ImpressionTracker
import impressions.ImpressionTrackable

/**
 * An order card of the shelf ([ShelfItem.PurchaseItem]): image, title, status and date; the
 * expand button shows or hides its detail lines ([onAction] with the new state), a tap on the card
 * opens the order's page.
 */
class PurchaseDelegate(
    private val lifecycleOwner: LifecycleOwner,
    private val viewModel: ShelfViewModel,
    private val onAction: (ShelfItem.PurchaseItem, Int, Boolean) -> Unit,
    private val impressionTracker: ImpressionTracker,
    private val orderTracker: OrderTracker,
    private val orderNavigator: OrderNavigator,
    private val orderFormatter: OrderFormatter,
) : AdapterDelegate<ShelfItem> {

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.PurchaseItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ShelfPurchaseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = PurchaseViewHolder(binding)
        binding.purchaseExpand.setOnClickListener {
            // A tap before the first bind finds no item and is ignored.
            val item = holder.item ?: return@setOnClickListener
            // Example: an item with expanded = false yields true, which is both tracked and passed
            // on as the requested state.
            val expanded = !item.expanded
            orderTracker.onOrderExpanded(item, expanded)
            // bindingAdapterPosition is read at tap time, so it follows moves. It is
            // RecyclerView.NO_POSITION while the holder is detached from its adapter.
            onAction(item, holder.bindingAdapterPosition, expanded)
        }
        binding.root.setOnClickListener {
            val item = holder.item ?: return@setOnClickListener
            orderTracker.onOrderOpened(item)
            orderNavigator.openOrder(binding.root.context, item)
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        // A holder from another delegate fails this check with IllegalArgumentException, and the
        // cast below fails for any model that is not a PurchaseItem.
        require(viewHolder is PurchaseViewHolder)
        val item = model as ShelfItem.PurchaseItem
        viewHolder.item = item
        with(viewHolder.binding) {
            purchaseTitle.text = item.title
            purchaseStatus.text = item.status
            purchaseDate.text = orderFormatter.formatDate(item)
            purchaseImage.loadImage(item.image)
            purchaseExpand.isActivated = item.expanded
            // Detail rows are rebuilt on every bind because a recycled holder may still hold the
            // lines of an earlier order.
            purchaseDetails.removeAllViews()
            if (item.expanded) {
                item.details.forEach { line ->
                    purchaseDetails.addView(TextView(root.context).apply { text = line })
                }
            }
            // The visibility follows expanded, so an expanded item with no detail lines shows an
            // empty container.
            purchaseDetails.isVisible = item.expanded
        }
        viewHolder.trackImpression(impressionTracker)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? PurchaseViewHolder)?.item

    class PurchaseViewHolder(val binding: ShelfPurchaseBinding) :
        RecyclerView.ViewHolder(binding.root), ImpressionTrackable<ContentImpression> {

        var item: ShelfItem.PurchaseItem? = null

        /**
         * Before any bind this gives the text "null" for the order key rather than leaving the key
         * out.
         */
        override fun getTrackingParams(): Map<String, String> = mapOf("order" to item?.orderId.toString())

        /**
         * The key depends only on the order id, so an order keeps the same key wherever it sits in
         * the list.
         */
        override fun getUniqueKey(): String? = item?.let { "shelf-order-${it.orderId}" }

        override fun getImpressionView(): View = itemView

        /**
         * Reports the item's id, which is a different field from orderId, together with the
         * position at call time.
         */
        override fun toImpressionData(): ContentImpression? = item?.let { ContentImpression(it.id, bindingAdapterPosition) }
    }
}
