/*
 * Shows the superbanner row as a horizontal nested list and wires each banner to the ad SDK,
 * tracking and navigation. Each outer holder owns its own inner ShelfRowAdapter, created together
 * with the holder. Binding the row only hands over a new banner list; the lambda given to the
 * inner adapter does the per-banner work. The row's impression key and data both come from its
 * first banner.
 */
package app.shelf.superbanner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.ads.AdManager
import app.binding.ShelfSuperbannerBinding
import app.binding.ShelfSuperbannerItemBinding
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
 * The superbanner row of the shelf ([ShelfItem.SuperbannersItem]): its banners side by side, each
 * reported to the ads SDK ([adManager]) when shown and tapped. A tap is tracked and opens the
 * banner's link ([onClick]). In the ad-label [variant] every banner is marked as advertising.
 */
class SuperbannerItemDelegate(
    private val onClick: (ShelfItem.SuperbannerItem) -> Unit,
    private val impressionTracker: ImpressionTracker,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val adManager: AdManager,
    private val variant: SuperbannerVariant,
) : AdapterDelegate<ShelfItem> {

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.SuperbannersItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ShelfSuperbannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val adapter = ShelfRowAdapter<ShelfItem.SuperbannerItem, ShelfSuperbannerItemBinding>(
            ShelfSuperbannerItemBinding::inflate,
        ) { itemBinding, banner, _ ->
            itemBinding.superbannerImage.loadImage(banner.image)
            // The label is set visible or hidden each time, so a reused banner view always matches
            // the variant.
            itemBinding.superbannerAdLabel.isVisible = variant == SuperbannerVariant.WithAdLabel
            // Runs every time this lambda binds a banner, not once per banner. The banner's
            // tracking URLs are passed on as strings.
            adManager.onAdShown(banner.superbannerId.value, banner.externalTracking.urls.map { it.toString() })
            // The listener is replaced on each bind, so it captures the current banner. On a tap
            // the ad SDK click comes first, then the navigation event, then onClick.
            itemBinding.root.setOnClickListener {
                adManager.onAdClicked(banner.superbannerId.value)
                trackingEventNotifier.track(NavigationTrackingEvent(FeatureName.SectorShelf, "superbanner_${banner.superbannerId.value}"))
                onClick(banner)
            }
        }
        // Each row holder gets its own layout manager and adapter; none are shared between rows.
        binding.superbannerList.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        binding.superbannerList.adapter = adapter
        return SuperbannerViewHolder(binding, adapter)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        require(viewHolder is SuperbannerViewHolder)
        val item = model as ShelfItem.SuperbannersItem
        viewHolder.item = item
        // Only the banner list changes on bind. The layout manager and adapter set in
        // onCreateViewHolder stay in place.
        viewHolder.adapter.items = item.items
        viewHolder.trackImpression(impressionTracker)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? SuperbannerViewHolder)?.item

    internal class SuperbannerViewHolder(
        val binding: ShelfSuperbannerBinding,
        val adapter: ShelfRowAdapter<ShelfItem.SuperbannerItem, ShelfSuperbannerItemBinding>,
    ) : RecyclerView.ViewHolder(binding.root), ImpressionTrackable<ContentImpression> {

        var item: ShelfItem.SuperbannersItem? = null

        /**
         * An unbound holder reports the text "null" as the count.
         */
        override fun getTrackingParams(): Map<String, String> = mapOf("count" to item?.items?.size.toString())

        /**
         * An empty banner list gives no key, and below it gives no impression data.
         */
        override fun getUniqueKey(): String? = item?.items?.firstOrNull()?.let { "shelf-superbanner-${it.superbannerId.value}" }

        override fun getImpressionView(): View = itemView

        override fun toImpressionData(): ContentImpression? =
            item?.items?.firstOrNull()?.let { ContentImpression(it.superbannerId.value, bindingAdapterPosition) }
    }
}
