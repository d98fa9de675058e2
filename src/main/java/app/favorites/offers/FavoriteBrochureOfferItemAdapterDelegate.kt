/*
 * Supplies offer cards to the favorites RecyclerView. It claims OfferItem models, sizes each new
 * card's image from the usable window width and resource values, and binds the offer's image and
 * favorite state in the inner ViewHolder. Taps on the card go to the item click listener with a
 * 1-based position. Taps on the plus checkbox or its surrounding layout both go to the favorite
 * listener. The ViewHolder also builds an OfferImpression and an impression identifier from the
 * item it last bound.
 */
package app.favorites.offers

import app.adapter.AdapterDelegate
import app.adapter.ItemClickListener
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.binding.FavoriteBrochureOfferItemBinding
import com.taltatia.util.ItemGetterViewHolder
import com.google.android.material.checkbox.MaterialCheckBox
import app.brochure7.Placement
import extensions.setOnClick
import favorites.FavoriteListener
import feature.FeatureName
import feature.trackingName
import impression.ImpressionTrackable
import impression.ImpressionTracker
import app.favoritemodel.AdapterItem
import tracking2.OfferImpression

internal class FavoriteBrochureOfferItemAdapterDelegate(
    private val onItemWithPositionClickListener: ItemClickListener<AdapterItem.OfferItem>,
    private val onFavoriteListener: FavoriteListener<AdapterItem.OfferItem>,
    private val impressionTracker: ImpressionTracker,
    private val usableWindowWidth: Int
) : AdapterDelegate<AdapterItem> {

    /**
     * Derives the image width from the usable window width, a horizontal margin dimension, and the
     * max and current span counts read from integer resources. Both margin terms switch to
     * fallbacks when maxSpanCount is outside SPAN_RANGE. If usableWindowWidth is zero or negative,
     * sizing is skipped.
     */
    private fun applyOfferItemWidth(binding: FavoriteBrochureOfferItemBinding, context: Context) {
        if (usableWindowWidth > 0) {
            binding.favoriteBrochureOfferItemImage.let {
                val frameLayoutLParams = it.layoutParams
                val defaultMargin =
                    context.resources.getDimension(R.dimen.mdd_margin_horizontal).toInt()
                val maxSpanCount = context.resources.getInteger(R.integer.brochure_card_max_span_count)
                val spanCount = context.resources.getInteger(R.integer.brochure_card_span_count)

                val baseMargin = defaultMargin * 2
                val maxSpanMargin = let {
                    // Fallback example: window 1080, margin 16, maxSpanCount 4 and spanCount 2
                    // give a margin of 32, a card of (1080 - 32) / 4 = 262, and a width of (1080 -
                    // 262 - 16) / 1 - 8 = 794.
                    if (maxSpanCount in SPAN_RANGE) {
                        defaultMargin * maxSpanCount
                    } else {
                        baseMargin
                    }
                }
                // This is the width of one brochure card when maxSpanCount cards and their margins
                // share the window. A maxSpanCount of 0 would throw here.
                val brochureCardWidth = (usableWindowWidth - maxSpanMargin) / maxSpanCount

                // spanCount / 2 is integer division, so spanCount below 2 divides by zero and
                // throws. Example: window 1080, margin 16, maxSpanCount 3, spanCount 2 gives card
                // (1080 - 48) / 3 = 344 and width (1080 - 344 - 16) / 1 - 32 = 688.
                val min = (usableWindowWidth - brochureCardWidth - defaultMargin) / (spanCount / 2) - let {
                    if (maxSpanCount in SPAN_RANGE) {
                        defaultMargin * (maxSpanCount - 1)
                    } else {
                        defaultMargin / 2
                    }
                }
                frameLayoutLParams.width = min
                // Reassigning the edited params makes the view request a layout with the new
                // width.
                it.layoutParams = frameLayoutLParams
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = FavoriteBrochureOfferItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Sizing happens once per created holder, and recycled holders keep that width.
        applyOfferItemWidth(binding, parent.context)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        model: AdapterItem,
        payloads: List<Any>
    ) {
        if (viewHolder is ViewHolder) {
            // The cast depends on isForViewType routing only OfferItem models here. Any other
            // model would throw ClassCastException.
            viewHolder.bindItem(model as AdapterItem.OfferItem)
            viewHolder.setImpressionTracker(impressionTracker)
        }
    }

    /**
     * This is an unchecked cast, so a holder from another delegate throws ClassCastException.
     */
    override fun getItemFromViewHolder(viewHolder: RecyclerView.ViewHolder): AdapterItem? = (viewHolder as ViewHolder).getItem()

    override fun isForViewType(adapterModel: AdapterItem): Boolean = adapterModel is AdapterItem.OfferItem

    companion object {
        /**
         * When maxSpanCount is in this range, the per-span margin formulas are used. Any other
         * count takes the fallback margins.
         */
        private val SPAN_RANGE = 2..3
    }

    inner class ViewHolder(private val binding: FavoriteBrochureOfferItemBinding) :
        ItemGetterViewHolder<AdapterItem.OfferItem>(binding.root),
        ImpressionTrackable<OfferImpression> {

        private val source: FeatureName = FeatureName.Favorites
        private var item: AdapterItem.OfferItem? = null
        private val checkbox: MaterialCheckBox = binding.favoriteBrochureOfferItemPlus
        private val plusLayout = binding.favoriteBrochureOfferItemPlusLayout
        override val rootView: View = itemView

        init {
            binding.root.setOnClick {
                item?.run {
                    // tap on offer
                    onItemWithPositionClickListener.onItemClick(item = this, itemPosition = bindingAdapterPosition + 1)
                }
            }
        }

        override fun getItem(): AdapterItem.OfferItem? = item

        /**
         * position is 1-based. It is 0 when the holder has no adapter position, since
         * bindingAdapterPosition is then NO_POSITION (-1).
         */
        override fun getImpression(): OfferImpression? {
            item?.run {
                return OfferImpression(
                    offerId = remoteId.offerId,
                    favoriteId = favoriteId,
                    brochureId = brochureId(),
                    favoriteType = folderId(),
                    publisherId = publisherId,
                    position = bindingAdapterPosition + 1,
                    isDynamic = isJalviLio,
                    format = adFormat,
                    placement = Placement.favorites(),
                    featureName = source,
                    newExternalTrackingUrls = externalTracking.externalTrackingUrls,
                )
            }
            return null
        }

        override val impressionIdentifier: String?
            get() = item?.run {
                "${source.trackingName()}-offer-${id}-favorite-$favoriteId"
            }

        /**
         * Up to four fresh OfferImpression objects are built per call. Missing values become the
         * text "null", either through toString or through the explicit fallback.
         */
        override fun getBrochureTracking(): Map<String, String> {
            return mapOf(
                "offerId" to (getImpression()?.offerId?.toString() ?: "null"),
                "position" to (getImpression()?.position.toString()),
                "publisher" to (getImpression()?.publisherId?.toString() ?: "null"),
                "name" to (item?.name.toString()),
                "adFormat" to (getImpression()?.format.toString())
            )
        }

        /**
         * A null value clears item, but the previous image and checkbox state stay visible.
         */
        fun bindItem(value: AdapterItem.OfferItem?) {
            this.item = value
            value?.run {
                bindOfferData(value)
            }

            // Both listeners are reattached on every bind and read item when tapped, so the
            // checkbox and its surrounding layout report the same current offer.
            checkbox.setOnClick {
                item?.run {
                    onFavoriteListener.onFavoriteClick(item = this)
                }
            }
            plusLayout.setOnClick {
                item?.run {
                    onFavoriteListener.onFavoriteClick(item = this)
                }
            }
        }

        private fun bindOfferData(data: AdapterItem.OfferItem?) {
            binding.favoriteBrochureOfferItemImage.setImage(data?.image)
            // A missing isFavorite value shows the checkbox unchecked.
            binding.favoriteBrochureOfferItemPlus.isChecked = data?.isFavorite ?: false
        }
    }
}
