/*
 * Shows each LinkoutItem as one tappable text row with a tinted start chevron. isForModel claims
 * the LinkoutItem type. createViewHolder inflates the row binding and hands the holder the click
 * listener. bindViewHolder casts the model and forwards it to the holder. The holder keeps the
 * last bound item in model, and both getModel and the click handler read it, so a tap reports the
 * item bound most recently.
 */
package offerdetails.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.adapter.AdapterDelegate
import app.adapter.ItemClickListener
import app.adapter.onItemClick
import app.binding.ItemClickableRowBinding
import app.imagelist.ListItemModels
import app.util.ClickListeners
import app.util.DrawableUtils

/**
 * A delegate that shows a clickable row with an arrow drawable.
 */
class ClickableRowDelegate(
    private val onClickListener: ItemClickListener<ListItemModels.LinkoutItem>
) : AdapterDelegate<ListItemModels> {

    /**
     * Only LinkoutItem matches, and the unchecked casts in bindViewHolder and getModel expect the
     * adapter to call them only for models and holders this delegate accepted.
     */
    override fun isForModel(adapterModel: ListItemModels): Boolean = adapterModel is ListItemModels.LinkoutItem

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val layout = ItemClickableRowBinding.inflate(inflater, parent, false)
        return ClickableRowViewHolder(layout, onClickListener)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ListItemModels, payloads: List<Any>) {
        val item = model as ListItemModels.LinkoutItem
        (viewHolder as ClickableRowViewHolder).bind(item)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ListItemModels? = (viewHolder as ClickableRowViewHolder).model

    class ClickableRowViewHolder(
        private val binding: ItemClickableRowBinding,
        private val onClickListener: ItemClickListener<ListItemModels.LinkoutItem>,
    ) : RecyclerView.ViewHolder(binding.root) {

        var model: ListItemModels.LinkoutItem? = null
            private set

        /**
         * Click wiring and the chevron do not depend on the item, so they are set up once per
         * holder and stay in place when the holder is recycled.
         */
        init {
            ClickListeners.setOnClick(binding.root) { onRowClicked(it) }
            val iconDrawable = DrawableUtils.getDrawable(context = binding.root.context, R.drawable.chevron_right_drawable)
            // If the drawable lookup returns null, tinting is skipped and the row gets a null
            // start drawable, so it shows no icon.
            if (iconDrawable != null) {
                DrawableCompat.setTint(iconDrawable, ContextCompat.getColor(binding.root.context, R.color.primaryLight))
            }
            binding.root.setCompoundDrawablesRelativeWithIntrinsicBounds(iconDrawable, null, null, null)
        }

        private fun onRowClicked(v: View) {
            // A tap before any bind, or after binding null, is ignored instead of reporting a null
            // item.
            val item = model ?: return
            onClickListener.onItemClick(item)
        }

        /**
         * Null is accepted and clears both the stored model and the title text.
         */
        fun bind(value: ListItemModels.LinkoutItem?) {
            model = value
            binding.rowTitle.text = value?.text
        }
    }
}
