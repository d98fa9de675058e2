/*
 * Binds a brochure item to a brochure card and reports its impression. The store info type is set
 * once when the card is created, and the click listener looks up the holder's current item at tap
 * time. Each bind stores the item, fills the card and hands the cover with its position to
 * onImageBound, then starts impression tracking. The holder derives its tracking key, params and
 * event from that stored item and its current adapter position.
 */
package app.shelf.brochure

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.story.ShelfItem
import brochure.tracking.BrochureImpressionEvent
import com.taltatia.feature.brochures.ui.BrochureThumbnailState
import com.taltatia.util.ItemViewHolder
import databinding.BrochureCardBinding
import image.view.ImageItemBinder
import impression.ImpressionTracker
import impressions.ImpressionTrackable

/**
 * A brochure card of the shelf grid ([ShelfItem.ShelfBrochureItem]): cover, publisher, validity
 * and, in the address variant ([content]), the closest store. The bound cover is reported to
 * [onImageBound] (for the opening transition), a tap to [onClick].
 */
class ShelfBrochureDelegate(
    private val onImageBound: ImageItemBinder<ShelfItem.ShelfBrochureItem>,
    private val onClick: (ShelfItem.ShelfBrochureItem) -> Unit,
    private val impressionTracker: ImpressionTracker,
    private val content: BrochureThumbnailState,
) : AdapterDelegate<ShelfItem> {

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.ShelfBrochureItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = BrochureCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // content is fixed for this delegate, so setting it once per holder covers every brochure
        // bound into the holder later.
        binding.brochureCardView.setStoreInfoType(content)
        // The listener reads holder.item when the tap happens, so it always acts on the latest
        // bound brochure; before the first bind a tap does nothing.
        return BrochureViewHolder(binding).also { holder ->
            binding.root.setOnClickListener { holder.item?.let(onClick) }
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        require(viewHolder is BrochureViewHolder)
        val item = model as ShelfItem.ShelfBrochureItem
        // The item is set first because the click listener, getModel and all the impression
        // members below read it.
        viewHolder.item = item
        viewHolder.binding.brochureCardView.setBrochure(item)
        onImageBound.bind(item, viewHolder.binding.brochureCardView.thumbnail, viewHolder.bindingAdapterPosition)
        // Tracking starts only after the item is stored, since the key and event are built from
        // it.
        viewHolder.trackImpression(impressionTracker)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? BrochureViewHolder)?.item

    class BrochureViewHolder(val binding: BrochureCardBinding) :
        ItemViewHolder<ShelfItem.ShelfBrochureItem>(binding.root), ImpressionTrackable<BrochureImpressionEvent> {

        override var item: ShelfItem.ShelfBrochureItem? = null

        /**
         * With no item, each value becomes the text "null", because toString is called on a null
         * reference.
         */
        override fun getTrackingParams(): Map<String, String> = mapOf(
            "title" to item?.title.toString(),
            "publisher" to item?.publisherName.toString(),
            "listPosition" to bindingAdapterPosition.toString(),
        )

        /**
         * The key holds both the id and the position, so the same brochure shown at positions 2
         * and 5 gets two distinct keys. With no item there is no key.
         */
        override fun getUniqueKey(): String? = item?.let { "shelf-brochure-${it.id}-$bindingAdapterPosition" }

        override fun getImpressionView(): View = itemView

        /**
         * Every field comes from the bound item except the position and featureName, which is
         * always null here.
         */
        override fun toImpressionData(): BrochureImpressionEvent? = item?.let {
            BrochureImpressionEvent(
                brochureId = it.brochureId,
                shelfPosition = bindingAdapterPosition,
                publisherId = it.publisherId,
                dynamic = it.isDynamic,
                featureName = null,
                format = it.format,
                placement = it.placement,
                newExternalTrackingUrls = it.externalTracking.urls,
            )
        }
    }
}
