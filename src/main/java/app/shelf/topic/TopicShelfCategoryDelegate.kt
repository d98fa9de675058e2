/*
 * Renders a topic shelf row: a title, an optional custom label for the show-all button, and a
 * horizontal inner list that mixes brochure covers and offers. Each outer holder owns its own
 * TopicItemsAdapter. Binding the row replaces that adapter's items, which refreshes the whole
 * inner list. The inner adapter tells items apart by runtime type: covers hand their image view to
 * onImageBound and get no tap handlers of their own, while offers get tap and long-tap listeners.
 */
package app.shelf.topic

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ShelfTopicCategoryBinding
import app.brochure7.BrochureImage.ScalableImage
import app.carousel.CarouselBrochureItem
import app.carousel.CarouselOfferItem
import app.story.ShelfItem
import com.taltatia.images.view.TaltatiaImageView
import com.taltatia.model.formatting.PriceFormatter
import content.ContentImpression
import events.NavigationTrackingEvent
import feature.FeatureName
import image.view.ImageItemBinder
import imageloading.loadImage
import impression.ImpressionTracker
import impressions.ImpressionTrackable
import tracking.TrackingEventNotifier

/**
 * A topic shelf on the home shelf ([ShelfItem.TopicShelf]): its title, a row of its brochure
 * covers and offers, and a button that opens the whole topic shelf ([onTopicClicked]). A bound
 * cover goes to [onImageBound], a tap on an offer to [onOfferClicked], a long tap to its own
 * action ([onOfferAction]).
 */
class TopicShelfCategoryDelegate(
    private val onTopicClicked: (ShelfItem.TopicShelf) -> Unit,
    private val onImageBound: ImageItemBinder<CarouselBrochureItem>,
    private val onOfferClicked: (CarouselOfferItem, Int) -> Unit,
    private val onOfferAction: (CarouselOfferItem) -> Unit,
    private val lifecycleOwner: LifecycleOwner,
    private val impressionTracker: ImpressionTracker,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val priceFormatter: PriceFormatter,
) : AdapterDelegate<ShelfItem> {

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.TopicShelf

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ShelfTopicCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // TopicItemsAdapter is an inner class, so it reaches this delegate's callbacks and price
        // formatter directly.
        val holder = TopicViewHolder(binding, TopicItemsAdapter())
        binding.topicList.layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        binding.topicList.adapter = holder.adapter
        // Set once per holder. It reads the holder's current item at tap time and ignores taps
        // before the first bind.
        binding.showAllButton.setOnClickListener {
            val item = holder.item ?: return@setOnClickListener
            // The event names the shelf by its id and is sent before onTopicClicked.
            trackingEventNotifier.track(NavigationTrackingEvent(FeatureName.TopicShelf, "topic_shelf_${item.id}"))
            onTopicClicked(item)
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        require(viewHolder is TopicViewHolder)
        val item = model as ShelfItem.TopicShelf
        viewHolder.item = item
        with(viewHolder.binding) {
            topicTitle.text = item.details.title
            // Only a non-empty text replaces the button label; an empty one leaves the label as it
            // is.
            item.allItemsButtonText.takeIf { it.isNotEmpty() }?.let { showAllButton.text = it }
        }
        // Assigning items calls notifyDataSetChanged, so every row bind redraws the whole inner
        // list.
        viewHolder.adapter.items = item.items
        viewHolder.trackImpression(impressionTracker)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? TopicViewHolder)?.item

    inner class TopicViewHolder(
        val binding: ShelfTopicCategoryBinding,
        val adapter: TopicItemsAdapter,
    ) : RecyclerView.ViewHolder(binding.root), ImpressionTrackable<ContentImpression> {

        var item: ShelfItem.TopicShelf? = null

        override fun getTrackingParams(): Map<String, String> = mapOf("title" to item?.details?.title.toString())

        /**
         * The key includes the row position, so the same topic at another position gets a
         * different key.
         */
        override fun getUniqueKey(): String? = item?.let { "shelf-topic-${it.id}-$bindingAdapterPosition" }

        override fun getImpressionView(): View = itemView

        override fun toImpressionData(): ContentImpression? = item?.let { ContentImpression(it.id, bindingAdapterPosition) }
    }

    /** The covers and offers of a topic shelf: an image with a caption (the publisher, or the offer and its price). */
    inner class TopicItemsAdapter : RecyclerView.Adapter<TopicItemsAdapter.ItemHolder>() {

        /**
         * Holds covers and offers together as Any; onBindViewHolder tells them apart by type.
         */
        var items: List<Any> = emptyList()
            @android.annotation.SuppressLint("NotifyDataSetChanged")
            set(value) {
                field = value
                // A full refresh with no diffing, on every assignment, even when the same list is
                // assigned again.
                notifyDataSetChanged()
            }

        inner class ItemHolder(val root: LinearLayout, val image: TaltatiaImageView, val caption: TextView) :
            RecyclerView.ViewHolder(root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val context = parent.context
            val image = TaltatiaImageView(context)
            val caption = TextView(context)
            val root = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(image)
                addView(caption)
            }
            return ItemHolder(root, image, caption)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            when (val item = items[position]) {
                is CarouselBrochureItem -> {
                    // The URL is wrapped with ScalableImage.FACTORY before loading.
                    holder.image.loadImage(ScalableImage.FACTORY.fromUrl(item.imageUrl))
                    holder.caption.text = item.publisherName
                    // Hands the loaded image view and its inner position to the binder.
                    onImageBound.bind(item, holder.image, position)
                    // Both listeners are cleared because a reused holder may have shown an offer
                    // and still carry its handlers.
                    holder.root.setOnClickListener(null)
                    holder.root.setOnLongClickListener(null)
                }
                is CarouselOfferItem -> {
                    holder.image.loadImage(ScalableImage.FACTORY.fromUrl(item.imageUrl))
                    // Example: a price of 1.99 in EUR gives the name, a line break, then the
                    // formatted price. With no price only the name is shown.
                    val price = item.price?.let { priceFormatter.formatPrice(it, item.currencyCode) }
                    holder.caption.text = if (price != null) "${item.name}\n$price" else item.name
                    // The position is read at tap time rather than taken from the bind argument,
                    // so it stays correct after items move.
                    holder.root.setOnClickListener { onOfferClicked(item, holder.bindingAdapterPosition) }
                    holder.root.setOnLongClickListener {
                        onOfferAction(item)
                        // Returning true consumes the long tap, so no ordinary click follows it.
                        true
                    }
                }
            }
        }

        /**
         * Counts covers and offers together.
         */
        override fun getItemCount(): Int = items.size
    }
}
