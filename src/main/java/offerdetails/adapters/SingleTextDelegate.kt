/*
 * Binds a SingleTextItem's text into one text view. isForModel matches only SingleTextItem.
 * createViewHolder inflates ItemSingleTextBinding into a SingleTextViewHolder, and bindViewHolder
 * casts and forwards the item to it. The holder keeps the last bound item so that getModel can
 * return it.
 */
package offerdetails.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ItemSingleTextBinding
import app.imagelist.ListItemModels

/**
 * A delegate for a single text view.
 */
class SingleTextDelegate() : AdapterDelegate<ListItemModels> {

    override fun isForModel(adapterModel: ListItemModels): Boolean = adapterModel is ListItemModels.SingleTextItem

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val layout = ItemSingleTextBinding.inflate(inflater, parent, false)
        return SingleTextViewHolder(layout)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ListItemModels, payloads: List<Any>) {
        val item = model as ListItemModels.SingleTextItem
        (viewHolder as SingleTextViewHolder).bind(item)
    }

    /**
     * Casts without checking, so it expects a holder created by this delegate's createViewHolder.
     */
    override fun getModel(viewHolder: RecyclerView.ViewHolder): ListItemModels? = (viewHolder as SingleTextViewHolder).model

    class SingleTextViewHolder(
        private val binding: ItemSingleTextBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        var model: ListItemModels.SingleTextItem? = null
            private set

        /**
         * Binding null clears both the stored model and the text, so a recycled holder shows
         * nothing from its earlier item.
         */
        fun bind(value: ListItemModels.SingleTextItem?) {
            model = value
            binding.singleText.text = value?.text
        }
    }

}
