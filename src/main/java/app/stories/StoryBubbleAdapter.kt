/*
 * Shows story items as bubbles in a RecyclerView list and reports clicks and impressions for them.
 * The ListAdapter diffs submitted lists and creates one holder per bubble. On each bind it hands
 * that holder the current item and the shared impression tracker. The holder keeps the bound item
 * in a mutable field that its click handler, tracking key and impression data all read, so they
 * always reflect the item bound last.
 */
package app.stories

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ImpressionData
import app.binding.StoryBubbleBinding
import app.impression.ImpressionTrackable
import impression.ImpressionTracker
import app.listeners.StoryClickListener
import app.story.ShelfItem
import app.view.clicks
import com.taltatia.util.ItemGetterViewHolder

class StoryBubbleAdapter(private val onStoryItemWithPositionClickListener: StoryClickListener<ShelfItem.StoryItem>, private val impressionTracker: ImpressionTracker) : ListAdapter<ShelfItem.StoryItem, RecyclerView.ViewHolder>(
    object : DiffUtil.ItemCallback<ShelfItem.StoryItem>() {
        /**
         * Identity is the item id, so an item whose id stays the same is updated in place rather
         * than removed and inserted.
         */
        override fun areItemsTheSame(oldItem: ShelfItem.StoryItem, newItem: ShelfItem.StoryItem) = oldItem.id == newItem.id
        /**
         * Uses StoryItem equals; when it returns false the row is rebound.
         */
        override fun areContentsTheSame(oldItem: ShelfItem.StoryItem, newItem: ShelfItem.StoryItem) = oldItem == newItem
    }) {

    lateinit var lifecycleOwner: LifecycleOwner

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = StoryBubbleViewHolder(
        StoryBubbleBinding.inflate(LayoutInflater.from(parent.context), parent, false),
        onStoryItemWithPositionClickListener,
    )

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as? StoryBubbleViewHolder)?.let {
            it.bindItem(getItem(position))
            it.bindTracker(impressionTracker)
        }
    }

    inner class StoryBubbleViewHolder(private val binding: StoryBubbleBinding, private val onStoryItemWithPositionClickListener: StoryClickListener<ShelfItem.StoryItem>) :
        ItemGetterViewHolder<ShelfItem.StoryItem>(binding.root),
        ImpressionTrackable<ImpressionData> {

        override fun getItem() = item
        private var rootView: View = itemView
        override fun getView() = rootView
        /**
         * Each lookup builds the impression data twice; with no item bound both values become the
         * string "null", because toString is called on a null receiver.
         */
        override val trackingProperties: Map<String, String>
            get() = mapOf(
                "position" to buildImpressionData()?.position.toString(),
                "publisher" to buildImpressionData()?.publisherId.toString(),
            )

        /**
         * The click handler is registered once per holder but reads item at click time, so a
         * recycled holder reports its newest item; the unseen flag is the inverse of the bubble's
         * seen state.
         */
        init {
            // position reported to the listener starts with 1
            binding.root.clicks { item?.let { onStoryItemWithPositionClickListener.onStoryClicked(it, bindingAdapterPosition + 1, binding.bubbleView.seen.not()) } }
        }

        /**
         * Returns null while no item is bound; position here stays zero-based, so the first bubble
         * reports 0 here but 1 to the click listener.
         */
        override fun buildImpressionData() = item?.run {
            ImpressionData(
                publisherId = publisher.id,
                position = bindingAdapterPosition,
                unseen = binding.bubbleView.seen.not(),
            )
        }

        /**
         * Key built from the story id, e.g. id 42 gives story-bubble-42; null while unbound.
         */
        override fun getTrackingKey() = item?.let { "story-bubble-${it.id}" }

        private var item: ShelfItem.StoryItem? = null

        /**
         * Accepts null, which clears the title, publisher and story id shown by the bubble.
         */
        fun bindItem(item: ShelfItem.StoryItem?) {
            this.item = item
            binding.bubbleTitle.text = item?.publisher?.name
            binding.bubbleView.setPublisher(item?.publisher)
            binding.bubbleView.storyId = item?.storyId()
        }
    }
}
