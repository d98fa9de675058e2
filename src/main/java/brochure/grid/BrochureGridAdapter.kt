package brochure.grid

import feature.FeatureName
import impressions.CardSource
import impressions.ImpressionTrackable
import impression.ImpressionTracker
import databinding.BrochureCardBinding
import app.adapter.AdapterDelegate
import adapter.LocationClickListener
import clicks.setOnClickAction
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import app.brochure7.FavoriteIdUtils
import app.brochure7.OfferLabel
import app.brochure7.SourceType
import app.brochure7.toTrackingName
import com.taltatia.feature.brochures.ui.BrochureCardView
import com.taltatia.feature.brochures.ui.BrochureCardView.Mode
import com.taltatia.feature.brochures.ui.BrochureThumbnailState
import com.taltatia.util.ItemViewHolder
import content.BrochureContent
import search.id.SearchIdManager
import session.AppSession
import events.ImpressionEvent
import image.view.ImageItemBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * An adapter to show a list of [BrochureContent]s arranged in a grid layout.
 *
 * @param onImageClickListener The listener to be notified about clicks on a brochure items image.
 * @param onLocationClickListener The listener to be notified about clicks on brochure items location.
 * @param impressionTracker The impression tracker.
 * @param getFeatureName Provides the identifying name of the tabbed screen/feature name for analytics purposes, see [FeatureName].
 * @property searchIdManager the search id manager to be used for analytics
 * @param allowedBadges The offer labels that may be displayed to the user on the Brochure card.
 * @param brochureCardMode To set the brochureCard Mode between the brochure card displayed on Full size brochure search results screen or on Brand Carousel.
 * @param favoriteIdGetter callback that produces an optional [FavoriteIdUtils] for a [BrochureContent]
 * @param favoriteStringGetter callback that produces an optional String that identifies a [BrochureContent], used to generate a unique string for the tracking.
 * @param favoriteTypeGetter callback that produces a [SourceType] based on the [BrochureContent].
 * @param hasUnreadStatus indicates whether a brochure has unread status.
 * If true, the unread mode of the 'BrochureCardView' is set up whenever an item is bound.
 * @param storeInfoType The store info type shown on the brochure card.
 *
**/
open class BrochureGridAdapter<T : BrochureContent>(
    private val onImageClickListener: ImageItemBinder<T>,
    private val onLocationClickListener: LocationClickListener<T>,
    private val impressionTracker: ImpressionTracker,
    private val getFeatureName: () -> FeatureName,
    private val searchIdManager: SearchIdManager? = null,
    private val allowedBadges: Array<OfferLabel> = OfferLabel.entries.toTypedArray(),
    private val brochureCardMode: Mode = Mode.Normal,
    private val onItemSet: ((T, BrochureViewHolder<T>) -> Unit)? = null,
    private val favoriteIdGetter: (T.() -> FavoriteIdUtils?)? = null,
    private val favoriteStringGetter: (T.() -> String?)? = null,
    private val favoriteTypeGetter: (T.() -> SourceType) = { sourceType() },
    private val hasUnreadStatus: Boolean = false,
    private val storeInfoType: BrochureThumbnailState = BrochureThumbnailState.NormalState
) : AdapterDelegate<T> {

    // One id per adapter instance, so transition names from two grids on screen never share the
    // same "grid_<id>" prefix.
    private val gridId: String = AppSession.uniqueId()

    // This delegate accepts every model of type T.
    override fun isSupported(adapterModel: T): Boolean = true

    /**
     * This ViewHolder is intended for use with [RecyclerView] and it defines the interactions between the itemView
     * and the [BrochureContent] it represents.
     */
    open class BrochureViewHolder<T : BrochureContent>(
        private val binding: BrochureCardBinding,
        private val onImageClickListener: ImageItemBinder<T>,
        private val onLocationClickListener: LocationClickListener<T>,
        private val transitionNamePrefix: String,
        private val getFeatureName: () -> FeatureName,
        private val searchIdManager: SearchIdManager?,
        private val brochureCardMode: Mode,
        private val allowedBadges: Array<OfferLabel>,
        private val onItemSet: ((T, BrochureViewHolder<T>) -> Unit)?,
        private val favoriteIdGetter: (T.() -> FavoriteIdUtils?)?,
        private val favoriteStringGetter: (T.() -> String?)?,
        private val favoriteTypeGetter: (T.() -> SourceType),
        private val hasUnreadStatus: Boolean,
        private val storeInfoType: BrochureThumbnailState
    ) : ItemViewHolder<T>(binding.root), ImpressionTrackable<ImpressionEvent> {

        override var item: T? = null
            set(value) {
                field = value
                // Setting null only clears the field. The card keeps showing whatever was bound
                // before.
                if (value != null) {
                    if (getFeatureName() == FeatureName.ShoppingPlanner) brochureCardView.setSource(CardSource.ShoppingPlanner)
                    if (hasUnreadStatus) brochureCardView.setupUnreadMode(value.brochureId())
                    brochureCardView.setStoreInfoType(storeInfoType)
                    brochureCardView.setBrochure(value)
                    brochureCardView.setFavoriteSourceId(searchIdManager?.searchId())
                    // The name joins prefix and position, e.g. id "abc" at position 3 gives
                    // "grid_abc_3". The position is read when the item is set, so it is unique per
                    // bound row only while positions stay as they were at bind time.
                    ViewCompat.setTransitionName(thumbnail, "${transitionNamePrefix}_$bindingAdapterPosition")

                    // Padding is cleared before onItemSet runs, so padding a callback applies
                    // (such as through setTopPadding) is kept. A recycled holder does not carry
                    // over padding from an earlier row.
                    resetPadding()
                    onItemSet?.invoke(value, this)
                }
            }
        private val brochureCardView = binding.brochureCardView
        private val thumbnail = binding.brochureCardView.thumbnail

        init {
            // Both handlers read holder.item when the click happens, not when the listener is set.
            // After a rebind, clicks go to the current item, and a click with no item does
            // nothing.
            binding.root.setOnClickAction { onImageClicked(this, it) }
            brochureCardView.setOnLocationClickListener { onLocationClicked(this, it) }
            brochureCardView.allowedBadges = allowedBadges
            when (brochureCardMode) {
                // Normal mode fills the parent's width. BrandCarousel mode sizes its width to the
                // content.
                Mode.Normal -> brochureCardView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                Mode.BrandCarousel -> brochureCardView.layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            brochureCardView.mode = brochureCardMode
        }

        private fun resetPadding() {
            binding.root.setPadding(0, 0, 0, 0)
        }

        /**
         * Null values become the text "null" rather than being left out, so every key is always
         * present in the map.
         */
        override fun getTrackingParams(): Map<String, String> {
            return mapOf(
                "title" to (item?.title.toString()),
                "brochureId" to (item?.brochureId().toString()),
                "publisher" to (item?.publisher().toString()),
                "listPosition" to (toImpressionData()?.position.toString()),
                "adFormat" to (toImpressionData()?.adFormat.toString())
            )
        }

        /**
         * This is null while no item is bound. With no favoriteStringGetter the suffix is empty,
         * e.g. "<feature>-brochure-42-5" for id 42 at position 5. Including the position means the
         * same brochure at two positions gives two keys.
         */
        override fun getUniqueKey(): String? =
            item?.run {
                "${getFeatureName().analyticsName()}-brochure-${id}${favoriteStringGetter?.invoke(this) ?: ""}-$bindingAdapterPosition"
            }

        override fun getImpressionView(): View = itemView

        override fun toImpressionData(): ImpressionEvent? =
            item?.run {
                ImpressionEvent(
                    engagementName = brochureId(),
                    objectId = favoriteIdGetter?.invoke(this)?.stringValue(),
                    sourceType = favoriteTypeGetter(this),
                    position = bindingAdapterPosition.plus(1),
                    numberOfElements = numberOfElements(),
                    webLink = hasWebLink(),
                    featureName = getFeatureName(),
                    featureType = when (brochureCardMode) {
                        Mode.Normal -> null
                        Mode.BrandCarousel -> FeatureName.BrandCarousel
                    },
                    adInfo = adInfo(),
                    campaignID = campaignId(),
                    searchID = searchIdManager?.searchId(),
                    externalTrackingUrls = trackingData().externalTrackingUrls(),
                    adFormat = offerLabel()?.toTrackingName(),
                    advertiserId = publisherId.stringId,
                    advertiserName = publisher()
                )
            }

        fun setTopPadding(top: Int) {
            binding.root.setPadding(0, top, 0, 0)
        }

        private fun onImageClicked(holder: BrochureViewHolder<T>, view: View) {
            holder.item?.let {
                holder.onImageClickListener.bind(it, holder.thumbnail, holder.bindingAdapterPosition)
            }
        }

        private fun onLocationClicked(holder: BrochureViewHolder<T>, view: View) {
            holder.item?.let {
                holder.onLocationClickListener.onLocationClick(it)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup): BrochureViewHolder<T> {
        return BrochureViewHolder(
            BrochureCardBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onImageClickListener,
            onLocationClickListener,
            "grid_$gridId",
            getFeatureName,
            searchIdManager,
            brochureCardMode,
            allowedBadges,
            onItemSet,
            favoriteIdGetter,
            favoriteStringGetter,
            favoriteTypeGetter,
            hasUnreadStatus,
            storeInfoType
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: T, payloads: List<Any>) {
        // Holders of other types are ignored. The cast cannot be checked at runtime because the
        // type argument is erased.
        if (viewHolder !is BrochureViewHolder<*>) return
        @Suppress("UNCHECKED_CAST")
        val brochureViewHolder = viewHolder as BrochureViewHolder<T>
        // The item must be set before tracking, because the unique key and the impression data are
        // both read from item.
        brochureViewHolder.item = model
        brochureViewHolder.trackImpression(impressionTracker)
    }

    override fun getItem(viewHolder: RecyclerView.ViewHolder): T? {
        // A holder of another type gives null instead of throwing.
        return (viewHolder as? BrochureViewHolder<T>)?.item
    }

}
