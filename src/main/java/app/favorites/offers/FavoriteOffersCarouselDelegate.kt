/*
 * Shows a horizontally scrolling row of favorited offers inside the outer favorites list. Each
 * carousel holder owns a nested DelegatingAdapter that uses FavoriteOfferAdapterDelegate, so inner
 * rows share that delegate's binding and impression tracking. Binding a carousel starts collecting
 * its offers flow in the lifecycle owner's scope. Each emission is mapped through
 * OfferItemFactory, capped by maxOffers, and submitted to the nested adapter. Inner clicks are
 * rewrapped with both the offer's index inside the carousel and the carousel's position in the
 * outer list.
 */
package app.favorites.offers

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.DelegateConfig
import app.adapter.DelegatingAdapter
import app.adapter.ItemClickListener
import app.binding.FavoriteOffersCarouselBinding
import app.brochure7.FavoriteIdUtils
import app.favorites.FavoriteListener
import app.favoritemodel.AdapterItem
import app.favoritemodel.OfferItemFactory
import impression.ImpressionTracker
import logging.Logger
import app.shelf.RecyclerTouchListener
import com.taltatia.util.ItemViewHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * maxOffers is passed to OfferItemFactory on every emission to limit how many offer rows a
 * carousel shows.
 */
class FavoriteOffersCarouselDelegate(
    private val lifecycleOwner: LifecycleOwner,
    private val onOfferItemClick: ItemClickListener<AdapterItem.OfferItem>,
    private val onOfferFavoriteClick: FavoriteListener<AdapterItem.OfferItem>,
    private val impressionTracker: ImpressionTracker,
    private val maxOffers: Int,
) : AdapterDelegate<AdapterItem> {

    override fun canHandle(adapterModel: AdapterItem) = adapterModel is AdapterItem.OffersCarouselItem

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val binding = FavoriteOffersCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OffersCarouselViewHolder(binding)
    }

    override fun bindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        model: AdapterItem,
        payloads: List<Any>,
    ) {
        // A holder of any other class fails here with IllegalArgumentException. The cast that
        // follows relies on canHandle having matched an OffersCarouselItem.
        require(viewHolder is OffersCarouselViewHolder)

        val offersCarouselItem = model as AdapterItem.OffersCarouselItem

        viewHolder.bindItem(offersCarouselItem)

        (viewHolder as? OffersCarouselViewHolder)?.bindItem(offersCarouselItem)
    }

    /**
     * Unlike the single-offer delegate, this returns null instead of throwing for a foreign
     * holder.
     */
    override fun getModel(viewHolder: RecyclerView.ViewHolder): AdapterItem? =
        (viewHolder as? OffersCarouselViewHolder)?.item

    inner class OffersCarouselViewHolder(
        binding: FavoriteOffersCarouselBinding,
    ) : ItemViewHolder<AdapterItem.OffersCarouselItem>(
        view = binding.root,
    ) {

        override var item: AdapterItem.OffersCarouselItem? = null

        /**
         * This keeps the running collection so that a rebind can cancel it. Without that, a
         * recycled holder could keep submitting offers from the carousel it showed before.
         */
        private var collectJob: Job? = null

        private val recyclerView: RecyclerView = binding.favoriteSearchOffersList

        private val adapter: DelegatingAdapter<AdapterItem>

        /**
         * Inside the lambda, position is the offer's index within the carousel, while
         * bindingAdapterPosition is this carousel's row in the outer list. For example, the third
         * offer in outer row 4 is reported as copy(position = 2) together with 4.
         */
        init {
            val delegateConfig = DelegateConfig(
                delegates = arrayOf(
                    FavoriteOfferAdapterDelegate(
                        onItemWithPositionClickListener = { item, position ->
                            onOfferItemClick.onItemClick(item.copy(position = position), bindingAdapterPosition)
                        },
                        onFavoriteListener = FavoriteListener { item -> onOfferFavoriteClick.onFavorite(item) },
                        impressionTracker = impressionTracker,
                    ),
                ),
            )

            adapter = DelegatingAdapter(delegateConfig)

            // The gesture detector is built on the inner RecyclerView's context and receives that
            // RecyclerView.
            val listener: RecyclerView.OnItemTouchListener =
                RecyclerTouchListener(
                    gestureDetector = recyclerView.context.let { context ->
                        GestureDetector(context, RecyclerTouchListener.GestureListener(recyclerView))
                    },
                )

            // The layout is horizontal and not reversed. With the item animator set to null,
            // replacing the list on each emission shows no change animations.
            recyclerView.apply {
                layoutManager =
                    LinearLayoutManager(
                        recyclerView.context,
                        LinearLayoutManager.HORIZONTAL,
                        false,
                    )
                adapter = this@OffersCarouselViewHolder.adapter
                setHasFixedSize(true)
                itemAnimator = null
                addOnItemTouchListener(listener)
            }
        }

        /**
         * A null item is stored, but the existing job and the displayed offers are left unchanged.
         */
        fun bindItem(item: AdapterItem.OffersCarouselItem?) {
            this.item = item

            Logger.DefaultLogger.log("FAVOFFERTEST: Offer items: $item")

            item?.let { carouselItem ->
                collectJob?.cancel()

                collectJob =
                    lifecycleOwner.lifecycleScope.launch {
                        // Every emission rebuilds the whole offer list, using the carousel's id
                        // wrapped in FavoriteIdUtils and its brochure and hero flags.
                        carouselItem.offers().collect { offers ->
                            val offerItems =
                                OfferItemFactory.createOfferItems(
                                    offers = offers,
                                    favoriteId = FavoriteIdUtils(carouselItem.id),
                                    maxOffers = maxOffers,
                                    brochureId = carouselItem.brochureId(),
                                    isHero = carouselItem.isHero(),
                                )

                            Logger.DefaultLogger.log("FAVOFFERTEST: Offer items mapped: $offerItems")

                            // Each emission's mapped list replaces what the nested adapter showed
                            // before.
                            adapter.submitList(offerItems)
                        }
                    }
            }
        }
    }
}
