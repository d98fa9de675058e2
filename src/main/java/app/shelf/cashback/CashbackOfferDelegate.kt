/*
 * Renders the cashback row as a horizontal list inside one shelf cell. onCreateViewHolder builds a
 * row adapter whose bind lambda fills each offer view and sets its click listener, then attaches
 * the adapter to the list. onBindViewHolder stores the row item, gives its offers to that adapter
 * and starts impression tracking. The holder reports one impression for the whole row, keyed by
 * the row's first offer.
 */
package app.shelf.cashback

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ShelfCashbackOfferItemBinding
import app.binding.ShelfCashbackOffersBinding
import app.shelf.ShelfRowAdapter
import app.story.ShelfItem
import content.ContentImpression
import events.NavigationTrackingEvent
import feature.FeatureName
import imageloading.loadImage
import impression.ImpressionTracker
import impressions.ImpressionTrackable
import tracking.TrackingEventNotifier

/**
 * The cashback row of the shelf ([ShelfItem.CashbackOffersItem]): each offer with its image,
 * teaser and saved amount. A tap is tracked and opens the offer ([onClick]).
 */
class CashbackOfferDelegate(
    private val onClick: (ShelfItem.CashbackOfferItem) -> Unit,
    private val impressionTracker: ImpressionTracker,
    private val trackingEventNotifier: TrackingEventNotifier,
) : AdapterDelegate<ShelfItem> {

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.CashbackOffersItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ShelfCashbackOffersBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The lambda runs for each offer view; its third parameter is not used.
        val adapter = ShelfRowAdapter<ShelfItem.CashbackOfferItem, ShelfCashbackOfferItemBinding>(
            ShelfCashbackOfferItemBinding::inflate,
        ) { itemBinding, offer, _ ->
            itemBinding.cashbackImage.loadImage(offer.image)
            itemBinding.cashbackTeaser.text = offer.teaserText
            itemBinding.cashbackSaving.text = offer.savingAmount
            // The listener is set again on every bind, so a recycled offer view always opens the
            // offer it currently shows.
            itemBinding.root.setOnClickListener {
                // The click is tracked before navigation starts. For example, an offer with id 42
                // is tracked as "cashback_offer_42" under the sector shelf feature.
                trackingEventNotifier.track(NavigationTrackingEvent(FeatureName.SectorShelf, "cashback_offer_${offer.id}"))
                onClick(offer)
            }
        }
        binding.cashbackList.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        binding.cashbackList.adapter = adapter
        return CashbackViewHolder(binding, adapter)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        require(viewHolder is CashbackViewHolder)
        val item = model as ShelfItem.CashbackOffersItem
        viewHolder.item = item
        // The row adapter is the one created with this holder, so a rebind swaps only its offers
        // and not the adapter itself.
        viewHolder.adapter.items = item.items
        viewHolder.trackImpression(impressionTracker)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? CashbackViewHolder)?.item

    internal class CashbackViewHolder(
        val binding: ShelfCashbackOffersBinding,
        val adapter: ShelfRowAdapter<ShelfItem.CashbackOfferItem, ShelfCashbackOfferItemBinding>,
    ) : RecyclerView.ViewHolder(binding.root), ImpressionTrackable<ContentImpression> {

        var item: ShelfItem.CashbackOffersItem? = null

        /**
         * count is "null" before the first bind and "0" for a row with no offers.
         */
        override fun getTrackingParams(): Map<String, String> = mapOf("count" to item?.items?.size.toString())

        /**
         * Only the first offer decides the key, so two rows that begin with the same offer share a
         * key. An empty row has no key.
         */
        override fun getUniqueKey(): String? = item?.items?.firstOrNull()?.let { "shelf-cashback-${it.id}" }

        override fun getImpressionView(): View = itemView

        /**
         * The event carries only the first offer's id and the position of the whole row.
         */
        override fun toImpressionData(): ContentImpression? =
            item?.items?.firstOrNull()?.let { ContentImpression(it.id, bindingAdapterPosition) }
    }
}
