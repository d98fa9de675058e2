package app.shelf.brochure

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ShelfBrochurePlaceholderBinding
import app.story.ShelfItem
import com.taltatia.feature.brochures.ui.BrochureThumbnailState
import com.taltatia.util.ItemViewHolder

/**
 * Shows a brochure card of the shelf while it loads ([ShelfItem.Placeholder]). Where the cards
 * show the store address ([BrochureThumbnailState.WithAddressState]), the placeholder has an
 * address line too, so the card does not change its height when it arrives.
 */
class BrochurePlaceholderDelegate(
    private val content: BrochureThumbnailState,
) : AdapterDelegate<ShelfItem> {

    class PlaceholderViewHolder(val binding: ShelfBrochurePlaceholderBinding) :
        ItemViewHolder<ShelfItem.Placeholder>(binding.root) {
        override var item: ShelfItem.Placeholder = ShelfItem.Placeholder("")
    }

    override fun isPlaceholder(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.Placeholder

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ShelfBrochurePlaceholderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.addressPlaceholder.isVisible = content is BrochureThumbnailState.WithAddressState
        return PlaceholderViewHolder(binding)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        require(viewHolder is PlaceholderViewHolder)
        viewHolder.item = model as ShelfItem.Placeholder
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? =
        (viewHolder as? PlaceholderViewHolder)?.item
}
