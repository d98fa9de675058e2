/*
 * Shows one favorited brochure per row: the cover image at the top and a two-row,
 * sideways-scrolling grid of that brochure's favorited offers underneath. The outer delegate only
 * creates and binds OfferViewHolder, and the holder does the real work. It draws the cover through
 * a BrochureImageAdapter, which it creates lazily. It fills a nested DelegatingAdapter from the
 * brochure's favoriteOffers flow, which is collected in the lifecycle owner's scope. Clicks on
 * offers, favorites and the cover go to the constructor's listeners, tagged with the outer row's
 * position.
 */
package app.favorites.offers

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.DelegateConfig
import app.adapter.DelegatingAdapter
import app.adapter.ItemClickListener
import app.adapter.onItemClick
import app.binding.BrochureOffersBinding
import app.favorites.FavoriteListener
import app.favorites2.FavoriteBrochureOfferItem
import app.favoritemodel.AdapterItem
import app.favoritemodel.AdapterItem.BrochureItem
import app.favoritemodel.AdapterItem.OfferItem
import app.favoritemodel.OfferItemFactory
import impression.ImpressionTracker
import com.taltatia.images.view.TaltatiaImageView
import com.taltatia.util.ItemViewHolder
import image.view.ImageItemBinder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BrochureOffersAdapterDelegate(
    private val lifecycleOwner: LifecycleOwner,
    private val onBrochureImageClickListener: ImageItemBinder<BrochureItem>,
    private val onOfferItemClick: ItemClickListener<OfferItem>,
    private val onOfferFavoriteClick: FavoriteListener<OfferItem>,
    private val impressionTracker: ImpressionTracker,
    private val maxOffers: Int
) : AdapterDelegate<AdapterItem> {

    companion object {
        // Shared by all instances and handed to the nested adapter delegates
        var savedPosition = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = BrochureOffersBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OfferViewHolder(view, maxOffers)
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        model: AdapterItem,
        payloads: List<Any>
    ) {
        // Both binds below reach the same bind method with the same brochure.
        require(viewHolder is OfferViewHolder)
        viewHolder.bind(model as BrochureItem)
        (viewHolder as? OfferViewHolder)?.bind(model)
    }

    override fun getModel(viewHolder: RecyclerView.ViewHolder): AdapterItem? {
        return (viewHolder as? OfferViewHolder)?.item
    }

    /**
     * Only BrochureItem rows are handled here.
     */
    override fun isForModel(adapterModel: AdapterItem): Boolean {
        return adapterModel is BrochureItem
    }

    inner class OfferViewHolder(private val binding: BrochureOffersBinding,
            private val maxOffers: Int) : ItemViewHolder<BrochureItem>(binding.root) {
        private var loadJob: Job? = null
        private var brochure: BrochureItem? = null
        /**
         * The cover holder is built on the first bind. Building it also creates imageAdapter and
         * adds the holder's view to frameLayoutCoverWrapper, so the view is added once per row
         * holder.
         */
        private val imageHolder: RecyclerView.ViewHolder by lazy {
            createImageHolder()
        }
        private val imageAdapter: BrochureImageAdapter by lazy {
            createImageAdapter()
        }

        private val offersAdapter = DelegatingAdapter(
            DelegateConfig(FavoriteBrochureOfferItemAdapterDelegate(
                    this@OfferViewHolder::updateOfferState,
                    this@OfferViewHolder::onOfferFavoriteClicked,
                    impressionTracker, savedPosition
                )
            )
        )

        override val item: BrochureItem? get() = brochure

        init {
            binding.offers.apply {
                // A span count of 2 with HORIZONTAL orientation means two rows that fill column by
                // column. For example, 5 offers take three columns.
                layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
                adapter = offersAdapter
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                itemAnimator = null
                (layoutManager as GridLayoutManager).spanSizeLookup = (
                        object : GridLayoutManager.SpanSizeLookup() {
                            // Every offer takes a single cell.
                            override fun getSpanSize(position: Int): Int {
                                return 1
                            }
                        }
                        )
            }
        }

        private fun buildOfferItems(
            offers: List<FavoriteBrochureOfferItem>,
            brochureItem: BrochureItem
        ): List<AdapterItem> {
            // Passes the brochure's ids and tracking info along with maxOffers to the factory that
            // builds the rows of the inner list.
            return OfferItemFactory.createOfferItems(
                offers,
                brochureItem.brochureId,
                maxOffers,
                brochureItem.publisherId,
                brochureItem.trackingInfo
            )
        }

        /**
         * The inner position goes into the copied offer, while the reported adapter position is
         * this outer row's.
         */
        private fun updateOfferState(model: OfferItem, position: Int) = onOfferItemClick.onItemClick(model = model.copy(position = position),
                adapterPosition = bindingAdapterPosition)

        private fun onOfferFavoriteClicked(item: OfferItem) = onOfferFavoriteClick.onFavoriteClick(item)

        /**
         * The inner position argument is not forwarded; the outer row's bindingAdapterPosition is
         * passed instead.
         */
        private fun onBrochureImageClicked(
            item: BrochureItem,
            pictureView: TaltatiaImageView,
            position: Int
        ) = onBrochureImageClickListener.bind(item, pictureView, bindingAdapterPosition)

        private fun createImageAdapter(): BrochureImageAdapter {
            // The lambda reads bindingAdapterPosition at each call, so the image adapter sees the
            // row's current position rather than its position at creation.
            return BrochureImageAdapter(this@OfferViewHolder::onBrochureImageClicked, impressionTracker, {bindingAdapterPosition}, savedPosition)
        }

        private fun createImageHolder(): RecyclerView.ViewHolder = imageAdapter.onCreateViewHolder(binding.frameLayoutCoverWrapper).also {
            binding.frameLayoutCoverWrapper.addView(it.itemView)
        }

        /**
         * A null brochure only clears item; the views, the cover and any running collection are
         * left as they were.
         */
        fun bind(newBrochure: BrochureItem?) {
            brochure = newBrochure

            brochure?.let {
                binding.brochureView.setBrochure(it)
                // Cancels the collection started for the brochure this recycled holder showed
                // before, so its offers can no longer overwrite the new list.
                loadJob?.cancel()

                imageAdapter.onBindViewHolder(imageHolder, it, emptyList())

                val favoritedOffers = it.favoriteOffers
                // The job lives in the lifecycle owner's scope, so it also stops when that owner
                // is destroyed. Each emission rebuilds the whole list and submits it.
                loadJob = lifecycleOwner.lifecycleScope.launch {
                    favoritedOffers.collect { offers ->
                        offersAdapter.submitList(buildOfferItems(offers, it))
                    }
                }
            }
        }
    }
}
