/*
 * Shows one gallery image per ImageListItem in the pager list that PagerDelegate builds.
 * isForModel accepts every item, so any item sent to an adapter holding this delegate is bound
 * here. Binding stores the item for getModel and hands its image to ButtonStyler.loadImage.
 */
package offerdetails.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ItemOfferGalleryBinding
import app.imagelist.ImageListItem
import app.style.ButtonStyler

/**
 * A delegate which updates a [ItemOfferGalleryBinding].
 */
class OfferGalleryDelegate : AdapterDelegate<ImageListItem> {

    /**
     * Returns true without looking at the item, so there is no type check and no cast on the bind
     * path.
     */
    override fun isForModel(adapterModel: ImageListItem): Boolean = true

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val layout = ItemOfferGalleryBinding.inflate(inflater, parent, false)
        return OfferGalleryViewHolder(layout)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ImageListItem, payloads: List<Any>) {
        (viewHolder as OfferGalleryViewHolder).bind(model)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ImageListItem? = (viewHolder as OfferGalleryViewHolder).model

    inner class OfferGalleryViewHolder(
        private val binding: ItemOfferGalleryBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        var model: ImageListItem? = null
            private set

        /**
         * Null clears the stored model and passes a null image on to loadImage.
         */
        fun bind(value: ImageListItem?) {
            model = value
            ButtonStyler.loadImage(binding.offerDetailsGalleryImage, value?.image)
        }
    }
}
