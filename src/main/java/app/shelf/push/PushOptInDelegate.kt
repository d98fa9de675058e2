/*
 * Binds the push opt-in card. Its switch shows on only when the item is enabled and the system
 * allows the app's notifications. Each bind removes the listener before setting isChecked and adds
 * it back afterwards, so the programmatic update does not call onToggled and only user changes
 * reach it.
 */
package app.shelf.push

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ShelfPushOptInBinding
import app.story.ShelfItem
import content.ContentImpression
import impression.ImpressionTracker
import impressions.ImpressionTrackable

/**
 * The card that asks to turn on push notifications ([ShelfItem.PushOptInItem]). The switch shows
 * the item's state, and is off while the system blocks the app's notifications; turning it calls
 * [onToggled].
 */
class PushOptInDelegate(
    private val onToggled: (Boolean) -> Unit,
    private val context: Context,
    private val impressionTracker: ImpressionTracker,
) : AdapterDelegate<ShelfItem> {

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.PushOptInItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        PushOptInViewHolder(ShelfPushOptInBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        require(viewHolder is PushOptInViewHolder)
        val item = model as ShelfItem.PushOptInItem
        viewHolder.item = item
        with(viewHolder.binding.optInSwitch) {
            setOnCheckedChangeListener(null)
            // Example: an enabled item shows off while notifications are blocked in the system
            // settings, and a disabled item always shows off. The check uses the context given to
            // the delegate, not the parent's.
            isChecked = item.enabled && NotificationManagerCompat.from(context).areNotificationsEnabled()
            // Passes only the new checked state. The item and its position are not included.
            setOnCheckedChangeListener { _, checked -> onToggled(checked) }
        }
        viewHolder.trackImpression(impressionTracker)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? PushOptInViewHolder)?.item

    class PushOptInViewHolder(val binding: ShelfPushOptInBinding) :
        RecyclerView.ViewHolder(binding.root), ImpressionTrackable<ContentImpression> {

        var item: ShelfItem.PushOptInItem? = null

        /**
         * Reports the item's flag, which can differ from what the switch shows.
         */
        override fun getTrackingParams(): Map<String, String> = mapOf("enabled" to item?.enabled.toString())

        /**
         * The key is fixed text, so every bound opt-in item shares one key.
         */
        override fun getUniqueKey(): String? = item?.let { "shelf-push-opt-in" }

        override fun getImpressionView(): View = itemView

        override fun toImpressionData(): ContentImpression? = item?.let { ContentImpression(it.id, bindingAdapterPosition) }
    }
}
