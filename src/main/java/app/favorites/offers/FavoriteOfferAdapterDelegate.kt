/*
 * Renders one favorited offer as a list row and reports it to the impression tracker. The delegate
 * accepts OfferItem models and inflates the row binding. On each bind it stores the model in the
 * view holder, fills the views and then starts impression tracking. offerData, analyticsParams and
 * trackingId are getters that read the stored item and the holder's current position each time
 * they are called. Row clicks go to the item-click listener with the holder's adapter position.
 * Taps on the plus toggle or its layout go to the favorite listener.
 */
package app.favorites.offers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.ItemClickListener
import app.binding.FavoriteOfferItemBinding
import app.brochure7.OfferId
import app.brochure7.Placement
import app.favorites.FavoriteListener
import app.favoritemodel.AdapterItem
import app.impression.ImpressionTrackable
import impression.ImpressionTracker
import feature.FeatureName
import tracking.TrackingScreenNames
import tracking2.OfferImpression
import app.util.ClickListeners
import com.taltatia.util.ItemViewHolder

class FavoriteOfferAdapterDelegate(
    private val onItemWithPositionClickListener: ItemClickListener<AdapterItem.OfferItem>,
    private val onFavoriteListener: FavoriteListener<AdapterItem.OfferItem>,
    private val impressionTracker: ImpressionTracker,
) : AdapterDelegate<AdapterItem> {

    /**
     * Returns false for every other AdapterItem subtype, so bindViewHolder's cast below only sees
     * offer items.
     */
    override fun canHandle(adapterModel: AdapterItem) = adapterModel is AdapterItem.OfferItem

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = FavoriteOfferItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OfferViewHolder(binding = binding)
    }

    /**
     * The item must be set before bind() and trackImpression, because both read it. A holder of
     * another class is skipped by the safe cast. A model that is not an OfferItem would throw
     * ClassCastException.
     */
    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, model: AdapterItem, payloads: List<Any>) {
        (viewHolder as? OfferViewHolder)?.let {
            it.item = model as AdapterItem.OfferItem
            it.bind()
            it.trackImpression(impressionTracker)
        }
    }

    /**
     * This is an unchecked cast, so any other holder class throws ClassCastException here.
     */
    override fun getModel(viewHolder: RecyclerView.ViewHolder): AdapterItem? =
        (viewHolder as OfferViewHolder).item

    inner class OfferViewHolder(
        private val binding: FavoriteOfferItemBinding,
    ) : ItemViewHolder<AdapterItem.OfferItem>(binding.root), ImpressionTrackable<OfferImpression> {

        override var item: AdapterItem.OfferItem? = null

        /**
         * Every value goes through toString on a nullable receiver. When no item is bound, each
         * entry becomes the string "null" rather than being left out.
         */
        override val analyticsParams: Map<String, String>
            get() =
                mapOf(
                    "offerId" to offerData?.offerId.toString(),
                    "position" to offerData?.position.toString(),
                    "publisher" to offerData?.publisherId.toString(),
                    "name" to item?.name.toString(),
                    "adFormat" to offerData?.format.toString(),
                )

        private val source = FeatureName.Favorites

        /**
         * This is rebuilt on every read, so position reflects the current bindingAdapterPosition.
         * That is -1 (NO_POSITION) when the holder is detached from its adapter.
         */
        override val offerData: OfferImpression?
            get() = item?.let {
                OfferImpression(
                    offerId = OfferId(it.id),
                    favoriteId = it.favoriteId(),
                    favoriteType = it.folderId(),
                    brochureId = it.brochureId(),
                    publisherId = it.publisherId(),
                    position = bindingAdapterPosition,
                    isDynamic = it.isDynamic(),
                    format = it.offerFormat(),
                    placement = Placement.PlacementFactory.favorites(),
                    featureName = source,
                    newExternalTrackingUrls = it.externalTrackingUrls().externalTrackingUrls,
                )
            }

        /**
         * For an offer with id 42 and favorite id 7 this gives "<screen
         * name>-offer-42-favorite-7". It is null when no item is bound.
         */
        override val trackingId: String?
            get() = item?.let { "${TrackingScreenNames.screenName(source)}-offer-${it.id}-favorite-${it.favoriteId()}" }

        override val impressionView: View = itemView

        init {
            // This is registered once per holder. It reads item at click time, so a recycled
            // holder reports whichever offer it last bound. Nothing happens before the first bind.
            ClickListeners.setOnClick(binding.root) {
                item?.let {
                    onItemWithPositionClickListener.onItemClick(it, bindingAdapterPosition)
                }
            }
        }

        fun bind() {
            item?.let { model ->
                binding.imageView.setImage(model.imageUrl())
                // The checked state is reset from the model on every bind, so a recycled row does
                // not keep the previous offer's favorite state.
                binding.favoriteSearchOfferItemPlus.isChecked = model.favourite()
                binding.title.text = model.name
                binding.price.text = model.displayPrice()
            }
            // The toggle and its surrounding layout both pass the bound item to onFavorite, so a
            // tap on either area counts.
            ClickListeners.setOnClick(binding.favoriteSearchOfferItemPlus) {
                item?.let { model -> onFavoriteListener.onFavorite(model) }
            }
            ClickListeners.setOnClick(binding.favoriteSearchOfferItemPlusLayout) {
                item?.let { model -> onFavoriteListener.onFavorite(model) }
            }
        }
    }
}
