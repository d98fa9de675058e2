package app.favorites.offers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.binding.FavoriteBrochureCoverItemBinding
import app.brochure7.Placement
import app.favoritemodel.AdapterItem
import brochures.ui.compose.BrochureUnreadIndicatorCompose
import com.taltatia.images.view.TaltatiaImageView
import com.taltatia.util.ItemGetterViewHolder
import dimensions.determineBrochureCardWidth
import extensions.setComposeContent
import extensions.setOnClick
import feature.FeatureName
import feature.trackingName
import impression.ImpressionTrackable
import impression.ImpressionTracker
import tracking.brochure.ImpressionEvent
import ui.components.ImageModifier

/**
 * The cover of a search-term favorite's brochure (BrochureItem) in its row of
 * BrochureOffersAdapterDelegate: the cover image with the unread dot, as wide as a brochure card
 * of [usableWindowWidth] (zero or less keeps the layout's width). A tap goes to
 * [onBrochureImageClick]; the cover is reported as an impression at the row's list position,
 * read from [getListPosition] when the impression is built.
 */
internal class BrochureImageAdapter(
    private val onBrochureImageClick: (AdapterItem.BrochureItem, TaltatiaImageView, Int) -> Unit,
    private val impressionTracker: ImpressionTracker,
    private val getListPosition: () -> Int,
    private val usableWindowWidth: Int,
) : AdapterDelegate<AdapterItem.BrochureItem> {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = FavoriteBrochureCoverItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        if (usableWindowWidth > 0) {
            binding.favoriteBrochureCoverItemImage.let {
                val lParams = it.layoutParams
                lParams.width = determineBrochureCardWidth(usableWindowWidth, parent.context, SPAN_RANGE, 2)
                it.layoutParams = lParams
            }
        }
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: AdapterItem.BrochureItem, payloads: List<Any>) {
        if (viewHolder is ViewHolder) {
            viewHolder.bindItem(model)
            viewHolder.setImpressionTracker(impressionTracker)
        }
    }

    override fun getItemFromViewHolder(viewHolder: RecyclerView.ViewHolder): AdapterItem.BrochureItem? =
        (viewHolder as? ViewHolder)?.getItem()

    override fun isForViewType(adapterModel: AdapterItem.BrochureItem): Boolean = true

    private companion object {
        val SPAN_RANGE = 2..3
    }

    inner class ViewHolder(private val binding: FavoriteBrochureCoverItemBinding) :
        ItemGetterViewHolder<AdapterItem.BrochureItem>(binding.root), ImpressionTrackable<ImpressionEvent> {

        private val source: FeatureName = FeatureName.Favorites
        private var item: AdapterItem.BrochureItem? = null
        override val rootView: View = itemView

        init {
            binding.favoriteBrochureCoverItemImage.setModifier(ImageModifier())
            binding.root.setOnClick {
                item?.let { onBrochureImageClick(it, binding.favoriteBrochureCoverItemImage, bindingAdapterPosition) }
            }
        }

        override fun getItem(): AdapterItem.BrochureItem? = item

        override fun getImpression(): ImpressionEvent? = item?.run {
            ImpressionEvent(
                id,
                favoriteId,
                listPosition = getListPosition(),
                contentType = displayFormat,
                isSponsored = isPremium,
                source = source,
                placement = Placement.favorites(),
                adFormat = adFormat,
                partnerAuthors = externalTracking.values(),
            )
        }

        override val impressionIdentifier: String?
            get() = item?.run { "${source.trackingName()}-brochure-$brochureId-favorite-$favoriteId" }

        override fun getBrochureTracking(): Map<String, String> = mapOf(
            "brochureId" to item?.brochureId.toString(),
            "publisher" to item?.publisherId.toString(),
            "listPosition" to getImpression()?.listPosition.toString(),
            "adFormat" to getImpression()?.adFormat.toString(),
        )

        fun bindItem(value: AdapterItem.BrochureItem) {
            item = value
            binding.favoriteBrochureCoverItemImage.setImage(value.coverImage)
            binding.brochureItemUnreadIndicator.setComposeContent("brochure_indicator_favorite_offers_compose_${value.brochureId}") {
                BrochureUnreadIndicatorCompose(brochureId = value.id)
            }
        }
    }
}
