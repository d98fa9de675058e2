/*
 * Adapter delegate for the stories placeholder shelf entry: it inflates a horizontal thumbnails
 * layout and leaves it unbound.
 */
package app.stories

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.HorizontalThumbnailsBinding
import app.story.ShelfItem
import com.taltatia.util.ItemGetterViewHolder

class StoryPlaceholderDelegate : AdapterDelegate<ShelfItem> {
    /**
     * The holder always reports the placeholder object, which carries no per-row state.
     */
    class PlaceholderViewHolder(binding: HorizontalThumbnailsBinding) : ItemGetterViewHolder<ShelfItem.StoriesItemPlaceholder>(binding.root) {
        private var item: ShelfItem.StoriesItemPlaceholder = ShelfItem.StoriesItemPlaceholder
        override fun getItem() = item
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return PlaceholderViewHolder(HorizontalThumbnailsBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    /**
     * Ignores the holder and returns the placeholder object.
     */
    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem {
        return ShelfItem.StoriesItemPlaceholder
    }

    /**
     * Model and payloads are ignored; the inflated layout is shown as is.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        // no op
    }

    /**
     * Matches only the placeholder object; every other ShelfItem counts as not a placeholder.
     */
    override fun isPlaceholder(adapterModel: ShelfItem): Boolean {
        return adapterModel is ShelfItem.StoriesItemPlaceholder
    }
}
