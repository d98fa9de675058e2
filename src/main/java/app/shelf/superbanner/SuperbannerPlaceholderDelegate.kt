/*
 * Placeholder delegate for the superbanner row: it claims only the loading placeholder item,
 * inflates a fixed layout and binds nothing. It works through isPlaceholder, createViewHolder and
 * bindViewHolder rather than the isForViewType and onCreateViewHolder pair of the other delegates.
 */
package app.shelf.superbanner

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ShelfSuperbannerPlaceholderBinding
import app.story.ShelfItem
import com.taltatia.util.ItemViewHolder

/**
 * Shows the superbanner row of the shelf while its banners load ([ShelfItem.SuperbannersItemPlaceholder]).
 */
class SuperbannerPlaceholderDelegate : AdapterDelegate<ShelfItem> {

    class PlaceholderViewHolder(binding: ShelfSuperbannerPlaceholderBinding) :
        ItemViewHolder<ShelfItem.SuperbannersItemPlaceholder>(binding.root) {
        /**
         * The placeholder is a single object, so the holder returns it as a fixed value without
         * any bind.
         */
        override val item: ShelfItem.SuperbannersItemPlaceholder = ShelfItem.SuperbannersItemPlaceholder
    }

    /**
     * Only the placeholder object matches; the loaded SuperbannersItem belongs to
     * SuperbannerItemDelegate.
     */
    override fun isPlaceholder(adapterModel: ShelfItem): Boolean =
        adapterModel is ShelfItem.SuperbannersItemPlaceholder

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        PlaceholderViewHolder(ShelfSuperbannerPlaceholderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /** The placeholder layout is static, so there is nothing to bind. */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) = Unit

    /**
     * Any PlaceholderViewHolder maps back to the one placeholder object, and other holders give
     * null.
     */
    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? =
        (viewHolder as? PlaceholderViewHolder)?.item
}
