/*
 * Shows a TextRowItem's text in a single row. The delegate matches only TextRowItem models and
 * inflates the text-row binding. Each bound item goes to TextRowViewHolder, which stores it for
 * getModel and copies its text into the row's view.
 */
package offerdetails.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ItemTextRowBinding
import app.imagelist.ListItemModels

/**
 * A delegate for a simple text row.
 */
class TextRowDelegate() : AdapterDelegate<ListItemModels> {

    override fun isForModel(adapterModel: ListItemModels): Boolean = adapterModel is ListItemModels.TextRowItem

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val layout = ItemTextRowBinding.inflate(inflater, parent, false)
        return TextRowViewHolder(layout)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ListItemModels, payloads: List<Any>) {
        val item = model as ListItemModels.TextRowItem
        (viewHolder as TextRowViewHolder).bind(item)
    }

    /**
     * Casts without checking, so it expects a holder created by this delegate.
     */
    override fun getModel(viewHolder: RecyclerView.ViewHolder): ListItemModels? = (viewHolder as TextRowViewHolder).model

    class TextRowViewHolder(
        private val binding: ItemTextRowBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        var model: ListItemModels.TextRowItem? = null
            private set

        /**
         * Binding null clears both the stored model and the row text, so a recycled holder shows
         * nothing from its earlier item.
         */
        fun bind(value: ListItemModels.TextRowItem?) {
            model = value
            binding.textRow.text = value?.text
        }
    }
}
