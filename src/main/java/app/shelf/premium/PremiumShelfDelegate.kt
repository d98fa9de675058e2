/*
 * Renders a premium carousel row in a shelf list. The row has a header with the publisher name,
 * favorite toggle, store info and address, and below it a horizontal inner list. The inner list
 * first shows only the brochure, then is replaced by each list of offers the view model emits.
 * onCreateViewHolder builds a PremiumViewHolder from the constructor dependencies, and
 * onBindViewHolder binds the carousel and the impression tracker. The holder routes clicks from
 * its inner delegates to the injected listeners with the outer row position, and derives its
 * tracking data from the bound item. Each holder keeps one coroutine job for offer collection, and
 * every rebind cancels the previous one.
 */
package app.shelf.premium

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.PremiumShelfItemBinding
import app.brochure7.BrochureId
import app.brochure7.FavoriteState
import impression.ImpressionTracker
import app.impression.BrochureRowTrackable
import app.shelf.ShelfViewModel
import app.shelf.RecyclerTouchListener
import app.story.ShelfItem
import app.story.ShelfItem.ShelfBrochureItem
import app.story.ShelfItem.ShelfPremiumCarousel
import app.story.ShelfItem.ShelfPremiumOfferItem
import brochure.tracking.BrochureImpressionEvent
import feature.FeatureName
import com.taltatia.feature.brochures.ui.BrochureThumbnailState
import com.taltatia.feature.brochures.ui.bindAddress
import com.taltatia.images.view.TaltatiaImageView
import com.taltatia.model.formatting.PriceFormatter
import com.taltatia.util.ItemViewHolder
import recycler.setSupportsChangeAnimations
import image.view.ImageItemBinder
import decoration.SpacingItemDecoration
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.adapter.AdapterDelegate
import app.adapter.DelegateConfig
import app.adapter.DelegatingAdapter
import adapterdelegates.ItemClickCallback
import app.adapter.ItemClickListener
import shoppinglist.events.OfferSource
import premiumoffers.PremiumOfferDelegate
import logging.Logger
import clicks.setClickListener

@StabilityInferred(parameters = 0)
class PremiumShelfDelegate(
	private val lifecycleOwner: LifecycleOwner,
	private val viewModel: ShelfViewModel,
	private val onImageClickListener: ImageItemBinder<ShelfBrochureItem>,
	private val onPremiumOfferItemClick: ItemClickListener<ShelfPremiumOfferItem>,
	private val onLocationClickListener: ItemClickCallback<ShelfPremiumCarousel>,
	private val impressionTracker: ImpressionTracker,
	private val priceFormatter: PriceFormatter,
	private val storeInfoType: BrochureThumbnailState
) : AdapterDelegate<ShelfItem> {
	override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = PremiumViewHolder(
		binding = PremiumShelfItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
		viewModel = viewModel,
		onBrochureClickListener = onImageClickListener,
		onPremiumOfferItemClick = onPremiumOfferItemClick,
		onLocationClickListener = onLocationClickListener,
		lifecycleOwner = lifecycleOwner,
		impressionTracker = impressionTracker,
		priceFormatter = priceFormatter,
		storeInfoType = storeInfoType
	)

	/**
	 * Payloads are not used, so each bind is a full rebind. The require throws for any other
	 * holder type, and the cast relies on isForViewType routing only carousel items here.
	 */
	override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: ShelfItem, payloads: List<Any>) {
		require(viewHolder is PremiumViewHolder)
		viewHolder.bindItem(model as ShelfPremiumCarousel)
		viewHolder.bindTracker(impressionTracker)
	}

	override fun isForViewType(model: ShelfItem): Boolean = model is ShelfPremiumCarousel
	override fun getModel(viewHolder: RecyclerView.ViewHolder): ShelfItem? = (viewHolder as? PremiumViewHolder)?.item

	class PremiumViewHolder(
		private val binding: PremiumShelfItemBinding,
		private val viewModel: ShelfViewModel,
		private val onBrochureClickListener: ImageItemBinder<ShelfBrochureItem>,
		private val onPremiumOfferItemClick: ItemClickListener<ShelfPremiumOfferItem>,
		private val onLocationClickListener: ItemClickCallback<ShelfPremiumCarousel>,
		private val lifecycleOwner: LifecycleOwner,
		private val impressionTracker: ImpressionTracker,
		private val priceFormatter: PriceFormatter,
		private val storeInfoType: BrochureThumbnailState
	) : ItemViewHolder<ShelfPremiumCarousel>(binding.root), BrochureRowTrackable {
		/**
		 * Stays null until the first bindItem and is changed only through it, so every getter
		 * below sees the most recently bound carousel.
		 */
		override var item: ShelfPremiumCarousel? = null
			private set
		/**
		 * Each value is turned into a string even when null, so an unbound holder still yields all
		 * five keys, each with the text "null".
		 */
		override val trackingParams: Map<String, String>
			get() = mapOf(
				"title" to item?.shelfBrochureItem?.title.toString(),
				"brochureId" to (item?.shelfBrochureItem?.brochureId?.let { BrochureId(it).toString() }).toString(),
				"publisher" to item?.shelfBrochureItem?.publisherName.toString(),
				"listPosition" to trackingEvent?.shelfPosition.toString(),
				"adFormat" to trackingEvent?.format.toString()
			)

		override val view: View = this.itemView
		/**
		 * Built anew on each read from the current item and bindingAdapterPosition, so the
		 * position is the one at read time. It is null while unbound.
		 */
		override val trackingEvent: BrochureImpressionEvent?
			get() = item?.let { brochure ->
				BrochureImpressionEvent(
					brochureId = brochure.shelfBrochureItem.brochureId,
					shelfPosition = bindingAdapterPosition,
					publisherId = brochure.shelfBrochureItem.publisherId,
					isDynamic = brochure.shelfBrochureItem.isDynamic,
					featureName = getTrackingType(),
					format = brochure.shelfBrochureItem.format,
					placement = brochure.shelfBrochureItem.placement,
					externalTrackingUrls = brochure.shelfBrochureItem.externalTracking.urls
				)
			}
		/**
		 * For example, item id 42 at row position 3 gives "shelf-premium-brochure-42-3".
		 */
		override val trackingId: String?
			get() = item?.let { "shelf-premium-brochure-${it.id}-${bindingAdapterPosition}" }
		/**
		 * The callbacks are method references on this holder, so inner clicks and tracking report
		 * the outer row's position and feature name.
		 */
		private val adapter = DelegatingAdapter(
			DelegateConfig(
				BrochureItemDelegate(::onImageClick, impressionTracker, ::getItemPosition),
				PremiumOfferDelegate(
					onItemClick = ::onPremiumOfferClick,
					onPanelClick = ::onPremiumPanelClick,
					trackingType = ::getTrackingType,
					impressionTracker = impressionTracker,
					priceFormatter = priceFormatter
				)
			)
		)
		/**
		 * Holds the offer collection started by the latest bindItem, so the next bind can cancel
		 * it.
		 */
		private var job: Job? = null

		init {
			binding.innerList.apply {
				layoutManager = LinearLayoutManager(
					context,
					RecyclerView.HORIZONTAL,
					false
				)
				adapter = this@PremiumViewHolder.adapter
				setHasFixedSize(true)
				addOnScrollListener(object : RecyclerView.OnScrollListener() {
					override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
						// Fires only when the inner list comes to rest. It reports the brochure
						// with the outer row position, and does nothing while unbound.
						if (newState == RecyclerView.SCROLL_STATE_IDLE) item?.let { viewModel.onScrolled(it.shelfBrochureItem, bindingAdapterPosition) }
					}
				})
				// turns off change animations
				if (itemAnimator != null) setSupportsChangeAnimations(false)
				addOnItemTouchListener(
					RecyclerTouchListener(
						GestureDetector(
							context,
							RecyclerTouchListener.GestureListener(this)
						)
					)
				)

				// spacing and spacingSm read the same dimension resource.
				val spacing = context.resources.getDimension(R.dimen.bli_spacing_small_200)
				val spacingLg = context.resources.getDimension(R.dimen.bli_spacing_medium_200)
				val spacingSm = context.resources.getDimension(R.dimen.bli_spacing_small_200)

				addItemDecoration(SpacingItemDecoration(spacing, spacingLg, spacingSm))
			}

			// The store-info location and the address view both forward the current carousel.
			// Clicks before the first bind are ignored.
			binding.info.setLocationListener {
				item?.let { brochure -> onLocationClickListener.onItemClick(brochure) }
			}
			binding.premiumExperienceAddress.setClickListener {
				item?.let { brochure -> onLocationClickListener.onItemClick(brochure) }
			}
		}

		private fun bindViews(binding: PremiumShelfItemBinding, model: ShelfPremiumCarousel) {
			with(binding) {
				publisherName.text = model.shelfBrochureItem.publisherName
				binding.info.setStoreInfoType(storeInfoType)
				binding.info.brochure = model.shelfBrochureItem
				// Tags the inner list per brochure; for example, brochure id 42 gives "premium42".
				binding.innerList.tag = "premium${model.shelfBrochureItem.id}"

				binding.favorite.setFavorable(
					FavoriteState(
						model.shelfBrochureItem.favoriteType,
						model.shelfBrochureItem.favoriteValue
					)
				)

				binding.favorite.setFavorableName(model.shelfBrochureItem.publisherName)
				bindAddress(storeInfoType, model.shelfBrochureItem, binding.premiumExperienceAddress)
			}
		}

		/**
		 * The item is stored before the views are bound, so tracking getters already reflect the
		 * new carousel. A null item clears the item but leaves the views, inner list and running
		 * job unchanged.
		 */
		fun bindItem(item: ShelfPremiumCarousel?) {
			this.item = item
			item?.let {
				bindViews(binding, it)
				Logger.log("PREMIUMTEST - Loading new item ${this.item?.shelfBrochureItem?.brochureId?.let { BrochureId(it) }}")
				// Stops the previous brochure's offer flow so its late emissions cannot replace
				// this brochure's list.
				job?.cancel()
				Logger.log("PremiumLoad - showing just the brochure ${BrochureId(item.shelfBrochureItem.brochureId)}")
				// Shows the brochure alone until the first offer emission arrives.
				adapter.submitList(listOf(item.shelfBrochureItem))
				val result = viewModel.getOffers(item.shelfBrochureItem)
				// Runs in the lifecycle owner's scope, so collection also ends when that lifecycle
				// is destroyed. Each emission replaces the whole inner list.
				job = lifecycleOwner.lifecycleScope.launch {
					result.collect {
						Logger.log("PREMIUMTEST - Got premium offers ${BrochureId(item.shelfBrochureItem.brochureId)}; total: ${it.size}; data: $it")
						adapter.submitList(it)
					}
				}
			}
		}

		/**
		 * Passed to the brochure delegate so it can read the outer row position when it needs it.
		 */
		private fun getItemPosition(): Int = bindingAdapterPosition

		private fun onImageClick(
			brochure: ShelfBrochureItem,
			imageView: TaltatiaImageView,
			thumbnailIndex: Int
		) {
			// Forwards the brochure and its image view with the outer row position.
			onBrochureClickListener.bind(brochure, imageView, bindingAdapterPosition)
		}

		private fun onPremiumOfferClick(createdModel: ShelfPremiumOfferItem, offerPosition: Int) {
			// The copy carries the offer's position in the inner list, and the second argument
			// carries the row's position in the shelf.
			onPremiumOfferItemClick.onItemClick(createdModel.copy(offerPosition = offerPosition), bindingAdapterPosition)
		}

		/**
		 * Panel clicks go straight to the view model, tagged with the premium-panel source, and do
		 * not reach onPremiumOfferItemClick.
		 */
		private fun onPremiumPanelClick(model: ShelfPremiumOfferItem) = viewModel.onOfferClicked(model, OfferSource.PREMIUM_PANEL_ON_SHELF)

		/**
		 * The same feature name is used for this row's impression events and for the offer
		 * delegate's tracking.
		 */
		private fun getTrackingType(): FeatureName = FeatureName.PremiumCard
	}
}
