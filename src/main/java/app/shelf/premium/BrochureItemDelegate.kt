package app.shelf.premium

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.story.ShelfItem
import brochure.tracking.BrochureImpressionEvent
import com.taltatia.images.view.TaltatiaImageView
import com.taltatia.util.ItemViewHolder
import databinding.BrochureCardBinding
import feature.FeatureName
import impression.ImpressionTracker
import impressions.ImpressionTrackable

/**
 * The brochure cover that leads a premium carousel ([ShelfItem.ShelfBrochureItem]). A tap on it
 * calls [onImageClick] with its cover image; [getPosition] is the carousel's position on the
 * shelf, which the cover's impression reports. [borderSize] (pixels) pads the card as the
 * carousel's frame.
 */
class BrochureItemDelegate(
    private val onImageClick: (ShelfItem.ShelfBrochureItem, TaltatiaImageView, Int) -> Unit,
    private val impressionTracker: ImpressionTracker,
    private val getPosition: () -> Int,
    private val borderSize: Int = 0,
) : AdapterDelegate<ShelfItem> {

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.ShelfBrochureItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = BrochureCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.root.setPadding(borderSize, borderSize, borderSize, borderSize)
        val holder = CoverViewHolder(binding)
        binding.root.setOnClickListener {
            val item = holder.item ?: return@setOnClickListener
            onImageClick(item, binding.brochureCardView.thumbnail, 0)
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        require(viewHolder is CoverViewHolder)
        val item = model as ShelfItem.ShelfBrochureItem
        viewHolder.item = item
        viewHolder.binding.brochureCardView.setBrochure(item)
        viewHolder.trackImpression(impressionTracker)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? CoverViewHolder)?.item

    /** A cover holder for a carousel that shows its cover outside its list, in [parent]. */
    fun createAdapterHolder(parent: ViewGroup): RecyclerView.ViewHolder = onCreateViewHolder(parent)

    /** Shows [item] in a holder of [createAdapterHolder]. */
    fun bindHolder(holder: RecyclerView.ViewHolder, item: ShelfItem.ShelfBrochureItem, payloads: List<Any>) =
        onBindViewHolder(holder, item, payloads)

    inner class CoverViewHolder(val binding: BrochureCardBinding) :
        ItemViewHolder<ShelfItem.ShelfBrochureItem>(binding.root), ImpressionTrackable<BrochureImpressionEvent> {

        override var item: ShelfItem.ShelfBrochureItem? = null

        override fun getTrackingParams(): Map<String, String> = mapOf(
            "title" to item?.title.toString(),
            "publisher" to item?.publisherName.toString(),
            "listPosition" to getPosition().toString(),
        )

        override fun getUniqueKey(): String? = item?.let { "shelf-premium-cover-${it.id}-${getPosition()}" }

        override fun getImpressionView(): View = itemView

        override fun toImpressionData(): BrochureImpressionEvent? = item?.let {
            BrochureImpressionEvent(
                brochureId = it.brochureId,
                shelfPosition = getPosition(),
                publisherId = it.publisherId,
                isDynamic = it.isDynamic,
                featureName = FeatureName.PremiumCard,
                format = it.format,
                placement = it.placement,
                externalTrackingUrls = it.externalTracking.urls,
            )
        }
    }
}

/** The cover card of a premium carousel, as the carousel rows name it. */
typealias BaseNavigator = BrochureItemDelegate
