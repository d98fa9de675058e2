/*
 * Shows a MapItem as a map card. The delegate matches MapItem models, inflates the map binding and
 * binds through MapItemViewHolder, which extends MapItemViewHolderBase with the binding's map view
 * and the fixed value 17.2f. On bind, the holder copies the item's image, address and name into
 * the card, sets the directions text, and passes the location to the base class's setLocation.
 */
package offerdetails.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.ItemMapBinding
import policy.ImagePolicy
import app.imagelist.ListItemModels
import app.map.MapItemViewHolderBase
import app.util.TextDirectionHelper

/**
 * A delegate for the offer details map.
 */
class MapItemDelegate : AdapterDelegate<ListItemModels> {

    override fun isForModel(adapterModel: ListItemModels): Boolean = adapterModel is ListItemModels.MapItem

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val layout = ItemMapBinding.inflate(inflater, parent, false)
        return MapItemViewHolder(layout)
    }

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ListItemModels, payloads: List<Any>) {
        val item = model as ListItemModels.MapItem
        (viewHolder as MapItemViewHolder).bind(item)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ListItemModels? = (viewHolder as MapItemViewHolder).model

    inner class MapItemViewHolder(
        private val binding: ItemMapBinding,
    ) : MapItemViewHolderBase(binding.root, binding.offerDetailsMapView, 17.2f) {

        var model: ListItemModels.MapItem? = null
            private set

        /**
         * The model is always stored, but the views change only when both the item and its mapData
         * are non-null. Binding null, or an item without mapData, leaves a recycled holder showing
         * what its previous bind set.
         */
        fun bind(value: ListItemModels.MapItem?) {
            model = value

            if (value != null) {
                value.mapData?.let { data ->
                    binding.mapImage.apply {
                        setImage(data.image)
                        imagePolicyOverride = ImagePolicy.MARKER
                    }
                    binding.mapAddress.text = data.address
                    binding.mapName.text = data.name
                    // The address is shown twice: once as plain text in mapAddress and once
                    // through TextDirectionHelper in the directions label.
                    TextDirectionHelper.setText(binding.offerGetDirectionText, data.address)
                    setLocation(data.location)
                }
            }
        }
    }

    companion object
}
