/*
 * Binds an OfferInfoItem into the offer header. Each of title, subtitle, price, validity and
 * description gets its text and a visibility toggle. The title's weight follows isBold, and the
 * title and price colors follow isHighlighted. Every view property is written on each bind, so a
 * recycled holder shows nothing left over from its earlier item.
 */
package offerdetails.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.adapter.AdapterDelegate
import app.binding.ItemOfferInfoBinding
import app.imagelist.ListItemModels
import app.util.ClickListeners
import app.util.ResourceColorUtils

/**
 * A delegate for the offer information display.
 */
class OfferInfoDelegate : AdapterDelegate<ListItemModels> {

    override fun isForModel(adapterModel: ListItemModels): Boolean = adapterModel is ListItemModels.OfferInfoItem

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val layout = ItemOfferInfoBinding.inflate(inflater, parent, false)
        return OfferInfoViewHolder(layout)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ListItemModels, payloads: List<Any>) {
        val item = model as ListItemModels.OfferInfoItem
        (viewHolder as OfferInfoViewHolder).bind(item)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ListItemModels? = (viewHolder as OfferInfoViewHolder).model

    class OfferInfoViewHolder(
        private val binding: ItemOfferInfoBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        var model: ListItemModels.OfferInfoItem? = null
            private set

        /**
         * Title, subtitle and price are hidden only when null, so an empty string still leaves its
         * view visible. Validity and description are hidden when null or empty. Example: subtitle
         * "" shows an empty subtitle view, while validity "" hides the validity view. A null item
         * hides all five.
         */
        fun bind(value: ListItemModels.OfferInfoItem?) {
            model = value

            binding.offerTitle.text = value?.title
            // A null item, or one without bold set, is drawn in normal weight.
            ClickListeners.setBold(binding.offerTitle, value?.isBold ?: false)
            ClickListeners.setVisible(binding.offerTitle, value?.title != null)
            binding.offerSubtitle.text = value?.subtitle
            ClickListeners.setVisible(binding.offerSubtitle, value?.subtitle != null)
            binding.offerPrice.text = value?.price
            ClickListeners.setVisible(binding.offerPrice, value?.price != null)
            binding.offerValidity.text = value?.validity
            ClickListeners.setVisible(binding.offerValidity, !value?.validity.isNullOrEmpty())
            binding.offerDescription.text = value?.description
            ClickListeners.setVisible(binding.offerDescription, !value?.description.isNullOrEmpty())

            // Theme attributes resolved to the text color
            val titleColorId = if (value?.isHighlighted == true) {
                R.attr.highlightText
            } else {
                R.attr.secondaryText
            }

            binding.offerPrice.setTextColor(ResourceColorUtils.getColor(binding.offerPrice, titleColorId))
            binding.offerTitle.setTextColor(ResourceColorUtils.getColor(binding.offerTitle, titleColorId))
        }
    }
}
