/*
 * Binds a help article card with its title, teaser and image, and reports its impression. The
 * click listener is set once per holder and reads the holder's current item, so tracking and
 * onClick use the article bound at tap time. Taps before the first bind are ignored.
 */
package app.shelf.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ShelfSupportArticleBinding
import app.story.ShelfItem
import content.ContentImpression
import events.NavigationTrackingEvent
import feature.FeatureName
import imageloading.loadImage
import impression.ImpressionTracker
import impressions.ImpressionTrackable
import tracking.TrackingEventNotifier

/** A help center article card ([ShelfItem.ShelfSupportItem]); a tap is tracked and opens it ([onClick]). */
class SupportArticleDelegate(
    private val impressionTracker: ImpressionTracker,
    private val trackingEventNotifier: TrackingEventNotifier,
    private val onClick: (ShelfItem.ShelfSupportItem) -> Unit,
) : AdapterDelegate<ShelfItem> {

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.ShelfSupportItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ShelfSupportArticleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = SupportViewHolder(binding)
        binding.root.setOnClickListener {
            val item = holder.item ?: return@setOnClickListener
            // The navigation event names the article by articleId and is sent before onClick is
            // called.
            trackingEventNotifier.track(NavigationTrackingEvent(FeatureName.SectorShelf, "support_article_${item.articleId}"))
            onClick(item)
        }
        return holder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        require(viewHolder is SupportViewHolder)
        val item = model as ShelfItem.ShelfSupportItem
        // Stored before the views are filled, so the click listener and impression methods see
        // this article.
        viewHolder.item = item
        with(viewHolder.binding) {
            supportTitle.text = item.title
            supportTeaser.text = item.teaserText
            supportImage.loadImage(item.image)
        }
        viewHolder.trackImpression(impressionTracker)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? SupportViewHolder)?.item

    class SupportViewHolder(val binding: ShelfSupportArticleBinding) :
        RecyclerView.ViewHolder(binding.root), ImpressionTrackable<ContentImpression> {

        var item: ShelfItem.ShelfSupportItem? = null

        /**
         * An unbound holder reports the text "null" as the title.
         */
        override fun getTrackingParams(): Map<String, String> = mapOf("title" to item?.title.toString())

        /**
         * The key uses only the article id; the position plays no part.
         */
        override fun getUniqueKey(): String? = item?.let { "shelf-support-${it.articleId}" }

        override fun getImpressionView(): View = itemView

        /**
         * Uses the item's id, which is separate from articleId, with the position at call time.
         */
        override fun toImpressionData(): ContentImpression? = item?.let { ContentImpression(it.id, bindingAdapterPosition) }
    }
}
