/*
 * Shows the stories row of the shelf as a horizontal RecyclerView nested in the shelf's list. Each
 * view holder gets its own StoryBubbleAdapter, built with the click listener and impression
 * tracker and given the delegate's lifecycle owner. Binding hands the row's stories to that
 * adapter, and the holder keeps the bound item so getModel can return it.
 */
package app.stories

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.listeners.StoryClickListener
import app.story.ShelfItem
import impression.ImpressionTracker

/**
 * The stories row of the shelf ([ShelfItem.StoriesItem]): a bubble per story, shown by a
 * [StoryBubbleAdapter]; a tap on a bubble goes to [onStoryClicked].
 */
class StoriesDelegate(
    private val onStoryClicked: StoryClickListener<ShelfItem.StoryItem>,
    private val impressionTracker: ImpressionTracker,
    private val lifecycleOwner: LifecycleOwner,
) : AdapterDelegate<ShelfItem> {

    class StoriesRowViewHolder(list: RecyclerView, val adapter: StoryBubbleAdapter) : RecyclerView.ViewHolder(list) {
        /**
         * Stays null until the holder is first bound.
         */
        var item: ShelfItem.StoriesItem? = null
    }

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.StoriesItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val adapter = StoryBubbleAdapter(onStoryClicked, impressionTracker).also { it.lifecycleOwner = lifecycleOwner }
        val list = RecyclerView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutManager = LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
        }
        return StoriesRowViewHolder(list, adapter)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        // The casts rely on the list calling this only with holders from onCreateViewHolder and
        // models that isForViewType accepted. Any other pair throws ClassCastException.
        val holder = viewHolder as StoriesRowViewHolder
        holder.item = model as ShelfItem.StoriesItem
        holder.adapter.submitList(model.stories)
    }

    /**
     * Returns null for holders of other delegates and for a holder that has not been bound yet.
     */
    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? StoriesRowViewHolder)?.item
}
