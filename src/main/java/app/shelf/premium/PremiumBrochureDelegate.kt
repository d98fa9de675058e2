/*
 * Renders one premium brochure row on a shelf. The row has a header with the publisher name, a
 * favorite toggle, the store location and the address, then one brochure cover card and a
 * horizontal two-row grid of offers. The delegate claims carousel entries, inflates the row
 * binding and hands each bound model to its view holder. Setting the holder's item binds the
 * header, binds the cover into a lazily created holder inside the cover frame, and starts
 * collecting the view model's offers flow in the activity's lifecycle scope. Each new item cancels
 * the previous collection, so only the latest brochure's offers reach the grid.
 */
package app.shelf.premium

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.accessibility.AccessibilityState
import app.binding.PremiumCarouselBinding
import app.adapter.AdapterDelegate
import app.delegates.AdapterDelegatesManager
import app.adapter.DelegatingAdapter
import app.adapter.ItemClickListener
import app.delegates.LocationClickListener
import app.impression.CarouselRowTrackable
import impression.ImpressionTracker
import app.recyclerview.configureCarousel
import app.shelf.RecyclerTouchListener
import app.shelf.ShelfViewModel
import app.story.ShelfItem as ShelfEntry
import app.ui.view.setClickListener
import brochure.card.BrochureCardType
import app.brochure7.FavoriteItem
import brochure.tracking.BrochureImpressionEvent
import com.taltatia.feature.brochures.ui.BrochureAddressBinder
import com.taltatia.feature.brochures.ui.StoreInfoType
import com.taltatia.util.ItemViewHolder
import image.view.ImageItemBinder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import shoppinglist.events.OfferSource
import kotlin.math.roundToInt

/**
 * The activity must also be a LifecycleOwner: the holder casts it when launching offer collection,
 * and the cast throws otherwise.
 */
class PremiumBrochureDelegate(
    private val activity: Activity,
    private val viewModel: ShelfViewModel,
    private val onBrochureClickListener: ImageItemBinder<ShelfEntry.ShelfBrochureItem>,
    private val onPremiumOfferItemClick: ItemClickListener<ShelfEntry.ShelfPremiumOfferItem>,
    private val onLocationClickListener: LocationClickListener<ShelfEntry.ShelfBrochureItem>,
    private val impressionTracker: ImpressionTracker,
    private val storeInfoType: StoreInfoType,
) : AdapterDelegate<ShelfEntry> {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        val binding = PremiumCarouselBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return PremiumViewHolder(binding, onLocationClickListener, storeInfoType)
    }

    override fun bindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        model: ShelfEntry,
        payloads: List<Any>,
    ) {
        // Throws IllegalArgumentException for a holder made by another delegate, and the cast
        // below throws ClassCastException for a model of any other entry type. Payloads are
        // ignored, so every bind is a full rebind through the item setter.
        require(viewHolder is PremiumViewHolder)
        viewHolder.item = model as ShelfEntry.ShelfDycoPremiumCarousel
        (viewHolder as? PremiumViewHolder)?.let {
            it.item = model
            // Tracked after the item is set, because the holder's tracking methods read the item.
            it.trackImpression(impressionTracker)
        }
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfEntry? {
        // Null for a holder of another type or one that has not been bound yet.
        return (viewHolder as? PremiumViewHolder)?.let {
            it.item
        }
    }

    override fun isForViewType(adapterModel: ShelfEntry) =
        adapterModel is ShelfEntry.ShelfDycoPremiumCarousel

    /**
     * Inner so it can reach the delegate's activity, view model, tracker and click listeners.
     */
    inner class PremiumViewHolder(
        private val binding: PremiumCarouselBinding,
        private val onLocationClickListener: LocationClickListener<ShelfEntry.ShelfBrochureItem>,
        private val storeInfoType: StoreInfoType,
    ) : ItemViewHolder<ShelfEntry.ShelfDycoPremiumCarousel>(binding.root),
        CarouselRowTrackable<BrochureImpressionEvent> {

        override var item: ShelfEntry.ShelfDycoPremiumCarousel? = null
            set(value) {
                field = value
                if (value != null) {
                    bindBrochure(value)
                    // The old job is cancelled before the new flow starts, so a recycled holder
                    // cannot receive offers for its previous brochure.
                    fetchJob?.cancel()
                    // The first access to the lazy holder creates the cover view and adds it to
                    // the frame; later binds reuse it.
                    adapter.bindHolder(
                        catalogPremiumCardHolder.value,
                        value.shelfBrochureItem,
                        emptyList(),
                    )
                    val offersFlow = viewModel.getPremiumOffersFlow(value.shelfBrochureItem)
                    // The job is tied to the activity's lifecycle, not to the view, so it runs
                    // until the next bind cancels it or the activity is destroyed.
                    fetchJob = (activity as LifecycleOwner).lifecycleScope.launch {
                        // Each emission keeps only offer items and caps them at spanCount(); with
                        // 12 offers and a span count of 8, the grid shows the first 8.
                        offersFlow
                            .collect { items ->
                                list.submitList(
                                    items
                                        .filterIsInstance<ShelfEntry.ShelfPremiumOfferItem>()
                                        .take(spanCount()),
                                )
                            }
                    }
                }
            }
        /**
         * Assigned only in the item setter.
         */
        private var fetchJob: Job? = null

        private fun bindBrochure(data: ShelfEntry.ShelfDycoPremiumCarousel) {
            with(binding) {
                if (AccessibilityState.isEnabled()) {
                    root.contentDescription = "\"${data.shelfBrochureItem.publisherName}\" Brochure card"
                }
                titleView.text = data.shelfBrochureItem.publisherName
                // The tag joins "premium" with the brochure id, so each row's inner list carries a
                // per-brochure tag.
                recyclerView.tag = "premium" + data.shelfBrochureItem.id
                favoriteView.setFavorable(
                    FavoriteItem(
                        data.shelfBrochureItem.favoriteId,
                        data.shelfBrochureItem.featureName,
                    ),
                )
                favoriteView.setFavorableName(data.shelfBrochureItem.publisherName)
                locationView.setStoreInfoType(storeInfoType)
                locationView.setBrochure(data.shelfBrochureItem)
                BrochureAddressBinder.bindAddress(
                    storeInfoType,
                    data.shelfBrochureItem,
                    premiumExperienceAddress,
                )
            }
        }

        /**
         * The whole row, reported as the view whose visibility drives impression tracking.
         */
        private val carouselView: View = itemView

        /**
         * Lazy, so createAdapterHolder and its addView run once per holder.
         */
        private val catalogPremiumCardHolder = lazy { createAdapterHolder() }

        /**
         * The click lambda and the position supplier read bindingAdapterPosition when they are
         * called, so they get the row's current position. The last argument is the card border in
         * pixels.
         */
        private val adapter = BaseNavigator(
            { item, imageView, _ ->
                onBrochureClickListener.bind(item, imageView, bindingAdapterPosition)
            },
            impressionTracker,
            { bindingAdapterPosition },
            binding.root.resources.getDimensionPixelSize(R.dimen.premium_catalog_card_border_size),
        )

        private val list: DelegatingAdapter<ShelfEntry> = DelegatingAdapter(
            AdapterDelegatesManager(
                PremiumOfferDelegate(
                    { model, position ->
                        onPremiumOfferItemClick.onItemClick(
                            model.copy(offerPosition = position),
                            bindingAdapterPosition,
                        )
                    },
                    { model ->
                        viewModel.onPremiumOfferClick(
                            premiumOffer = model,
                            offerSource = OfferSource.PREMIUM_PANEL_ON_SHELF,
                        )
                    },
                    impressionTracker,
                ),
            ),
        )

        init {
            with(binding.recyclerView) {
                // Two rows laid out horizontally. spanCount() multiplies by the same two.
                layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
                adapter = this@PremiumViewHolder.list
                setHasFixedSize(true)
                addOnScrollListener(
                    object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(
                            recyclerView: RecyclerView,
                            newState: Int,
                        ) {
                            // Reports the brochure impression only when scrolling settles, and
                            // skips it while the holder is unbound.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                val item = item ?: return
                                viewModel.onBrochureImpression(
                                    item.shelfBrochureItem,
                                    bindingAdapterPosition,
                                )
                            }
                        }
                    },
                )

                configureCarousel(false)

                addItemDecoration(
                    ItemSpacingDecoration(
                        resources.getDimension(R.dimen.premium_catalog_item_spacing).toInt(),
                    ),
                )

                // Feeds the inner list's touches through a gesture detector built on the
                // recycler's own gesture listener.
                RecyclerTouchListener.TouchGestureListener(binding.recyclerView).let {
                    addOnItemTouchListener(RecyclerTouchListener(GestureDetector(context, it)))
                }
            }
            binding.locationView.setLocationListener {
                onLocationClick()
            }
            binding.premiumExperienceAddress.setClickListener { view ->
                onAddressClick(view)
            }
        }

        private fun onAddressClick(view: View) {
            // Does nothing when unbound; otherwise it sends the brochure to the same location
            // listener as the location view.
            item?.let { premium ->
                premium.shelfBrochureItem?.let { onLocationClickListener.onLocationClick(it) }
            }
        }

        private fun onLocationClick() {
            item?.let { premium ->
                premium.shelfBrochureItem?.let { onLocationClickListener.onLocationClick(it) }
            }
        }

        // Number of offers shown: the columns that fit the screen width, times the grid's two rows.
        private fun spanCount(): Int {
            // On API 30 and later the width is the window bounds minus left and right system-bar
            // insets. Older versions use the display metrics width.
            val width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = activity.windowManager.currentWindowMetrics
                val insets =
                    windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
                windowMetrics.bounds.width() - insets.left - insets.right
            } else {
                val displayMetrics = DisplayMetrics()
                @Suppress("DEPRECATION")
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.widthPixels
            }
            val resources = binding.root.context.resources
            // The remaining width is divided by the width of one offer plus spacing and rounded to
            // the nearest whole number. Example: width 1080, border 300, margins 16 each leave
            // 748; 748 / (160 + 8) ≈ 4.45, which rounds to 4 columns, so 8 offers.
            return (
                (
                    width -
                        resources.getDimension(R.dimen.premium_catalog_card_border_size) -
                        activity.resources.getDimension(R.dimen.shelf_margins) * 2
                    ) / (
                    resources.getDimension(R.dimen.premium_image_border_size) +
                        resources.getDimension(R.dimen.premium_catalog_item_spacing)
                    )
                ).roundToInt() * 2
        }

        private fun createAdapterHolder(): RecyclerView.ViewHolder {
            // The holder's view is added to the cover frame by hand; this runs only through the
            // lazy property.
            val holder = adapter.createAdapterHolder(binding.frameLayoutCoverWrapper)
            binding.frameLayoutCoverWrapper.addView(holder.itemView)
            return holder
        }

        override fun impressionEvent(): BrochureImpressionEvent? {
            // Null when unbound. shelfPosition is the row's position in the outer shelf, not an
            // offer position.
            return item?.let { item ->
                BrochureImpressionEvent(
                    brochureId = item.shelfBrochureItem.brochureId,
                    shelfPosition = bindingAdapterPosition,
                    publisherId = item.shelfBrochureItem.publisherId,
                    isDynamic = item.shelfBrochureItem.isDynamic,
                    viewType = BrochureCardType.PremiumCard,
                    placement = item.shelfBrochureItem.placement,
                    format = item.shelfBrochureItem.format,
                    externalTracking = item.shelfBrochureItem.externalTracking.urls,
                )
            }
        }

        override fun trackingProperties(): Map<String, String> {
            // Missing values become the text "null" through toString. Each impressionEvent() call
            // builds a new event object.
            return mapOf(
                "title" to item?.shelfBrochureItem?.title.toString(),
                "brochureId" to (item?.shelfBrochureItem?.brochureId?.toString() ?: "null"),
                "publisher" to item?.shelfBrochureItem?.publisherName.toString(),
                "listPosition" to (impressionEvent()?.shelfPosition.toString()),
                "adFormat" to (impressionEvent()?.format.toString()),
            )
        }

        override fun impressionKey(): String? {
            // The key comes from the carousel entry's id and is null when unbound.
            return item?.let { "shelf-dyco-premium-brochure-${it.id}" }
        }

        override fun trackedView(): View = carouselView
    }
}
