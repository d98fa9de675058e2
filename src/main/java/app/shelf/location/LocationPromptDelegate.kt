/*
 * Shows the no-content card whose button calls onClick directly. Binding only stores the item so
 * that getModel can return it.
 */
package app.shelf.location

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ShelfLocationPromptBinding
import app.story.ShelfItem

/**
 * The card the shelf shows when it has no content for the user's location
 * ([ShelfItem.NoContentItem]): it asks to change the location, and its button calls [onClick].
 */
class LocationPromptDelegate(
    private val onClick: (View) -> Unit,
) : AdapterDelegate<ShelfItem> {

    class LocationPromptViewHolder(val binding: ShelfLocationPromptBinding) : RecyclerView.ViewHolder(binding.root) {
        var item: ShelfItem.NoContentItem? = null
    }

    override fun isForViewType(adapterModel: ShelfItem): Boolean = adapterModel is ShelfItem.NoContentItem

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = ShelfLocationPromptBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // The callback is used as the button's listener as is, so it receives the clicked button
        // view.
        binding.locationPromptButton.setOnClickListener(onClick)
        return LocationPromptViewHolder(binding)
    }

    /**
     * Unlike the other shelf delegates there is no require here; a holder or model of another type
     * fails in the cast.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
        (viewHolder as LocationPromptViewHolder).item = model as ShelfItem.NoContentItem
    }

    /**
     * Returns null for other holder types or before the first bind.
     */
    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? LocationPromptViewHolder)?.item
}
