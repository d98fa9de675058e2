/*
 * Shows the help banner card and passes its two buttons to one toggle callback. The listeners are
 * set once at creation because they do not depend on the bound item. Each bind stores the item,
 * reflects its enabled flag on the help button and starts impression tracking.
 */
package app.shelf.help

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ShelfHelpBannerBinding
import app.story.ShelfItem
import content.ContentImpression
import impression.ImpressionTracker
import impressions.ImpressionTrackable

/**
 * The card that offers the help center ([ShelfItem.HelpBannerItem]): its button turns the help on
 * ([onToggled] with true, which opens it), the close button turns it off.
 */
class HelpBannerDelegate(
    private val onToggled: (Boolean) -> Unit,
    private val context: Context,
    private val impressionTracker: ImpressionTracker,
) : AdapterDelegate<ShelfItem> {

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.HelpBannerItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The view is inflated from the constructor's context rather than the parent's.
        val binding = ShelfHelpBannerBinding.inflate(LayoutInflater.from(context), parent, false)
        binding.helpButton.setOnClickListener { onToggled(true) }
        binding.helpClose.setOnClickListener { onToggled(false) }
        return HelpBannerViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        require(viewHolder is HelpBannerViewHolder)
        val item = model as ShelfItem.HelpBannerItem
        viewHolder.item = item
        // This runs on every bind, so a recycled banner shows the enabled state of the item just
        // bound.
        viewHolder.binding.helpButton.isActivated = item.enabled
        viewHolder.trackImpression(impressionTracker)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? HelpBannerViewHolder)?.item

    class HelpBannerViewHolder(val binding: ShelfHelpBannerBinding) :
        RecyclerView.ViewHolder(binding.root), ImpressionTrackable<ContentImpression> {

        var item: ShelfItem.HelpBannerItem? = null

        /**
         * Before the first bind, this is the text "null".
         */
        override fun getTrackingParams(): Map<String, String> = mapOf("enabled" to item?.enabled.toString())

        /**
         * The key is the same for every banner item and every position; it is null only when
         * nothing is bound.
         */
        override fun getUniqueKey(): String? = item?.let { "shelf-help-banner" }

        override fun getImpressionView(): View = itemView

        /**
         * The impression carries the banner item's id and its current adapter position.
         */
        override fun toImpressionData(): ContentImpression? = item?.let { ContentImpression(it.id, bindingAdapterPosition) }
    }
}
