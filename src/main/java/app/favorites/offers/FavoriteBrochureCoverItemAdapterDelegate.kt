/*
 * Supplies brochure cover cards to the favorites RecyclerView. isForViewType claims
 * BrochureCoverItem models. onCreateViewHolder inflates the card and sizes its image from the
 * usable window width. onBindViewHolder stores the item in the inner ViewHolder and hands it the
 * shared impression tracker. The ViewHolder reads its current item when a tap or tracking call
 * happens, so clicks, impression events and the tracking map use the last bound item. The list
 * position in impressions comes from the getListPosition lambda, not from the holder's adapter
 * position.
 */
package app.favorites.offers

import app.adapter.AdapterDelegate
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.FavoriteBrochureCoverItemBinding
import brochures.ui.compose.BrochureUnreadIndicatorCompose
import com.taltatia.util.ItemGetterViewHolder
import dimensions.determineBrochureCardWidth
import app.brochure7.Placement
import domain.trackingCode
import extensions.setComposeContent
import extensions.setOnClick
import feature.FeatureName
import feature.trackingName
import image.view.ImageItemBinder
import impression.ImpressionTrackable
import impression.ImpressionTracker
import app.favoritemodel.AdapterItem
import tracking.brochure.ImpressionEvent
import ui.components.ImageModifier

/**
 * getListPosition is called each time an impression is built, so the value it returns at that
 * moment is the position reported.
 */
internal class FavoriteBrochureCoverItemAdapterDelegate(
    private val onBrochureImageClickListener: ImageItemBinder<AdapterItem.BrochureCoverItem>,
    private val impressionTracker: ImpressionTracker,
    private val getListPosition: () -> Int,
    private val usableWindowWidth: Int
) : AdapterDelegate<AdapterItem> {

    /**
     * Resizes only the cover image. If usableWindowWidth is zero or negative, the layout's own
     * width stays unchanged. The edited layoutParams are reassigned to the view so the new width
     * is requested in a layout pass.
     */
    private fun applyCoverWidth(binding: FavoriteBrochureCoverItemBinding, context: Context) {
        if (usableWindowWidth > 0) {
            binding.favoriteBrochureCoverItemImage.let {
                val lParams = it.layoutParams

                lParams.width = determineBrochureCardWidth(
                    usableWindowWidth,
                    context,
                    SPAN_RANGE,
                    2
                )
                it.layoutParams = lParams
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = FavoriteBrochureCoverItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Width is set once when the holder is created, not on each bind, so recycled holders keep
        // the width they were given.
        applyCoverWidth(binding, parent.context)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        model: AdapterItem,
        payloads: List<Any>
    ) {
        if (viewHolder is ViewHolder) {
            // The cast relies on isForViewType having sent only BrochureCoverItem models to this
            // delegate. Any other model reaching this point would throw ClassCastException.
            viewHolder.bindItem(model as AdapterItem.BrochureCoverItem)
            viewHolder.setImpressionTracker(impressionTracker)
        }
    }

    /**
     * This is an unchecked cast, so a holder created by a different delegate throws
     * ClassCastException.
     */
    override fun getItemFromViewHolder(viewHolder: RecyclerView.ViewHolder): AdapterItem? = (viewHolder as ViewHolder).getItem()

    override fun isForViewType(adapterModel: AdapterItem): Boolean = adapterModel is AdapterItem.BrochureCoverItem

    companion object {
        /**
         * Span range passed to determineBrochureCardWidth when computing the cover width.
         */
        private val SPAN_RANGE = 2..3
    }

    inner class ViewHolder(
        private val binding: FavoriteBrochureCoverItemBinding) :
        ItemGetterViewHolder<AdapterItem.BrochureCoverItem>(binding.root), ImpressionTrackable<ImpressionEvent> {

        private val source: FeatureName = FeatureName.Favorites
        private var item: AdapterItem.BrochureCoverItem? = null
        override val rootView: View = itemView

        init {
            binding.favoriteBrochureCoverItemImage.apply {
                setModifier(ImageModifier())
            }
            // The listener is attached once and reads item at tap time, so it follows rebinds.
            // Before the first bind, item is null and taps do nothing.
            binding.root.setOnClick {
                item?.apply {
                    onBrochureImageClickListener.bind(this, binding.favoriteBrochureCoverItemImage, bindingAdapterPosition)
                }
            }
            // Every cover holder gets this same fixed transition name, whatever brochure it shows.
            ViewCompat.setTransitionName(binding.favoriteBrochureCoverItemImage, "favorite_shelf_0")
        }

        override fun getItem(): AdapterItem.BrochureCoverItem? = item

        /**
         * A new event is built on every call, and it is null while nothing is bound.
         */
        override fun getImpression(): ImpressionEvent? {
            item?.run {
                return ImpressionEvent(
                    id,
                    favoriteId,
                    listPosition = getListPosition.invoke(),
                    contentType = contentType,
                    isSponsored = isSponsored,
                    source = source,
                    placement = Placement.favorites(),
                    adFormat = adFormat,
                    partnerAuthors = includedPartnerAuthors.values(),
                    brochureRegion = region?.trackingCode(),
                )
            }
            return null
        }

        /**
         * Joins the source tracking name, the brochure id and the favorite id into one key, or
         * gives null while unbound.
         */
        override val impressionIdentifier: String?
            get() = item?.run {
                "${source.trackingName()}-brochure-$id-favorite" +
                    "-$favoriteId"
            }

        /**
         * Each value passes through toString, so missing fields become the text "null" instead of
         * being left out. getImpression is rebuilt for each of the last two entries, so
         * getListPosition is invoked twice.
         */
        override fun getBrochureTracking(): Map<String, String> {
            return mapOf(
                "title" to item?.title.toString(),
                "brochureId" to item?.id.toString(),
                "publisher" to item?.publisherId.toString(),
                "listPosition" to getImpression()?.listPosition.toString(),
                "adFormat" to getImpression()?.adFormat.toString()
            )
        }

        /**
         * A null value clears item, but the image and unread indicator keep what the previous bind
         * set.
         */
        fun bindItem(value: AdapterItem.BrochureCoverItem?) {
            this.item = value
            value?.run {
                binding.favoriteBrochureCoverItemImage.setImage(value.coverImage)

                // The key given to setComposeContent is built from the brochure id, so each
                // brochure gets its own key.
                binding.brochureItemUnreadIndicator.setComposeContent("brochure_indicator_favorite_card_compose_${value.id.value}") {
                    BrochureUnreadIndicatorCompose(brochureId = value.id)
                }
            }
        }
    }
}
