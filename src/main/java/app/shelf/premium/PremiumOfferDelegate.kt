/*
 * Builds the offer card in code, with the image above a panel holding the name and the price, and
 * binds each ShelfPremiumOfferItem into it. Listeners are attached once per holder and look up the
 * holder's current item, so they always follow the last bind. The price text comes from the
 * discounted price range. priceFormatter formats it when a formatter was given and the range has
 * an amount; otherwise the range's own display text is used.
 */
package app.shelf.premium

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.story.ShelfItem
import com.taltatia.images.view.TaltatiaImageView
import com.taltatia.model.formatting.PriceFormatter
import content.ContentImpression
import feature.FeatureName
import imageloading.loadImage
import impression.ImpressionTracker
import impressions.ImpressionTrackable

/**
 * An offer of a premium carousel ([ShelfItem.ShelfPremiumOfferItem]): its image, name and price.
 * A tap on the image calls [onItemClick] with the offer's position in the carousel, a tap on the
 * texts [onPanelClick]. [trackingType] names the feature its impression is reported for.
 */
class PremiumOfferDelegate(
    private val onItemClick: (ShelfItem.ShelfPremiumOfferItem, Int) -> Unit,
    private val onPanelClick: (ShelfItem.ShelfPremiumOfferItem) -> Unit,
    private val impressionTracker: ImpressionTracker,
    private val trackingType: () -> FeatureName = { FeatureName.PremiumCard },
    private val priceFormatter: PriceFormatter? = null,
) : AdapterDelegate<ShelfItem> {

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.ShelfPremiumOfferItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val image = TaltatiaImageView(context)
        val name = TextView(context)
        val price = TextView(context)
        val panel = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(name)
            addView(price)
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(image)
            addView(panel)
        }
        val holder = OfferViewHolder(root, image, name, price)
        // Both taps are ignored until the holder has been bound. The position is read at tap time,
        // not at bind time.
        image.setOnClickListener { holder.item?.let { onItemClick(it, holder.bindingAdapterPosition) } }
        panel.setOnClickListener { holder.item?.let(onPanelClick) }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        require(viewHolder is OfferViewHolder)
        val item = model as ShelfItem.ShelfPremiumOfferItem
        viewHolder.item = item
        viewHolder.image.loadImage(item.image())
        viewHolder.name.text = item.name
        // With no discounted range the text is set to null, which clears any price left over from
        // an earlier offer.
        viewHolder.price.text = item.discountedPriceRange()?.let { range ->
            val amount = range.amount
            // Example: an amount of 2.99 with a formatter goes through formatPrice with the
            // range's currency. The same range without a formatter, or any range with a null
            // amount, shows displayAmount unchanged.
            if (priceFormatter != null && amount != null) priceFormatter.formatPrice(amount, range.currencyCode) else range.displayAmount
        }
        viewHolder.trackImpression(impressionTracker)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? OfferViewHolder)?.item

    inner class OfferViewHolder(
        root: View,
        val image: TaltatiaImageView,
        val name: TextView,
        val price: TextView,
    ) : RecyclerView.ViewHolder(root), ImpressionTrackable<ContentImpression> {

        var item: ShelfItem.ShelfPremiumOfferItem? = null

        /**
         * trackingType is called each time the params are read, so the reported feature can differ
         * from the one in effect at construction.
         */
        override fun getTrackingParams(): Map<String, String> = mapOf(
            "offer" to item?.name.toString(),
            "feature" to trackingType().value,
        )

        /**
         * The key includes the position, so the same offer at two positions gets two keys.
         */
        override fun getUniqueKey(): String? = item?.let { "shelf-premium-offer-${it.id}-$bindingAdapterPosition" }

        override fun getImpressionView(): View = itemView

        /**
         * Uses the offer's id with the holder's position at call time.
         */
        override fun toImpressionData(): ContentImpression? = item?.let { ContentImpression(it.id, bindingAdapterPosition) }
    }
}
