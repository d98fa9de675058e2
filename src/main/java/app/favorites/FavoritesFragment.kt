package app.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.AdapterDelegate
import app.adapter.DelegateConfig
import app.adapter.DelegatingAdapter
import app.adapter.ItemClickListener
import app.base.BaseFragment
import app.binding.FavoriteBrochureCoverItemBinding
import app.compose.setAppContent
import app.favoritemodel.AdapterItem
import app.favorites.offers.BrochureOffersAdapterDelegate
import app.infocenter.VisibilityViewModel
import app.favorites.offers.FavoriteBrochureCoverItemAdapterDelegate
import app.favorites.offers.FavoriteOffersCarouselDelegate
import app.infocenter.ItemsProvider
import com.taltatia.feature.notifications.favorites.domain.usecase.ShouldShowCustomNotificationBannerInFavoritesUseCase
import com.taltatia.images.view.TaltatiaImageView
import favorites.banner.FavoritesBanner
import image.view.ImageItemBinder
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import resource.Resource
import shoppinglist.events.OfferSource

/**
 * The Favorites tab of the home screen: the rows of [FavoritesViewModel.brochures], shown by the
 * delegates of app/favorites/offers (brochures with their offers, covers, offer carousels) and
 * [FavoriteRowDelegate] (the favorites' rows, brand and cover groups, "more" buttons). Rows that
 * come into view are reported to the view model, which marks them as seen.
 */
class FavoritesFragment : BaseFragment(), ItemsProvider {

    private val viewModel: FavoritesViewModel by viewModel()

    /** The home screen's information center item follows whether favorites have content to show. */
    private val infoCenterVisibility: VisibilityViewModel by activityViewModel()

    private var recyclerView: RecyclerView? = null

    /** The notification banner above the list, shown while its rule says so. */
    private var banner: ComposeView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(ComposeView(context).also { banner = it })
            addView(RecyclerView(context).also { recyclerView = it }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        banner!!.setAppContent {
            FavoritesBanner(
                onAllowClicked = { viewModel.requestNotificationPermission(); updateBanner() },
                onDenyClicked = { viewModel.denyNotificationPermission(); updateBanner() },
            )
        }
        val list = recyclerView!!
        val layoutManager = LinearLayoutManager(requireContext())
        val adapter = DelegatingAdapter(createDelegates())
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                viewModel.onVisibleItemsChanged(
                    layoutManager.findFirstVisibleItemPosition(),
                    layoutManager.findLastVisibleItemPosition(),
                )
            }
        })
        viewLifecycleOwner.lifecycleScope.launch { viewModel.unreadUpdateFlow.collect(infoCenterVisibility::setPrimaryVisible) }
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.brochures.collect { resource ->
                    if (resource is Resource.Success) {
                        adapter.submitList(resource.data) {
                            viewModel.onVisibleItemsChanged(
                                layoutManager.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition(),
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        updateBanner()
    }

    /**
     * Shown again from the bottom navigation, the list is loaded again if favorites were added or
     * removed while it was hidden (the view model's combined state).
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) viewModel.hideToolTip() else viewModel.showToolTip()
    }

    private fun updateBanner() {
        banner?.isVisible = get<ShouldShowCustomNotificationBannerInFavoritesUseCase>().shouldShowBanner()
    }

    override fun onDestroyView() {
        recyclerView = null
        banner = null
        super.onDestroyView()
    }

    private fun createDelegates(): DelegateConfig<AdapterItem> {
        val onOfferClick = ItemClickListener<AdapterItem.OfferItem> { item, _ -> viewModel.trackOfferClick(item) }
        val onOfferFavorite = FavoriteListener<AdapterItem.OfferItem> { item -> viewModel.toggleShoppingList(item, OfferSource.FAVORITES) }
        return DelegateConfig(
            BrochureOffersAdapterDelegate(
                viewLifecycleOwner,
                brochureBinder(),
                onOfferClick,
                onOfferFavorite,
                get(),
                MAX_OFFERS,
            ),
            FavoriteBrochureCoverItemAdapterDelegate(
                brochureBinder(),
                get(),
                // The favorites list is the screen's only list.
                { 0 },
                resources.displayMetrics.widthPixels,
            ),
            FavoriteOffersCarouselDelegate(viewLifecycleOwner, onOfferClick, onOfferFavorite, get(), MAX_OFFERS),
            FavoriteBrochureCoversDelegate(viewModel),
            FavoriteRowDelegate(viewModel),
        )
    }

    /** Opens a tapped brochure in the viewer. */
    private fun <T : AdapterItem> brochureBinder() = object : ImageItemBinder<T> {
        override fun bind(item: T, imageView: TaltatiaImageView, position: Int) {
            viewModel.onBrochureClick(item, previewUrl = "")
        }
    }

    override fun getItems(): List<String> = viewModel.getItems()

    fun scrollToTop() {
        recyclerView?.smoothScrollToPosition(0)
    }

    /**
     * A followed publisher's brochure, or its brochures next to each other (a group), and a group of
     * a favorite's covers, each shown as its cover in one row; a tapped cover opens that brochure.
     */
    private class FavoriteBrochureCoversDelegate(private val viewModel: FavoritesViewModel) : AdapterDelegate<AdapterItem> {

        override fun isForModel(adapterModel: AdapterItem): Boolean =
            adapterModel is AdapterItem.BrochureList || adapterModel is AdapterItem.BrochureGroupItem ||
                adapterModel is AdapterItem.BrochureCoverGroup

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LinearLayout(parent.context)) {}

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: AdapterItem, payloads: List<Any>) {
            val row = viewHolder.itemView as LinearLayout
            row.tag = model
            row.removeAllViews()
            val covers = when (model) {
                is AdapterItem.BrochureGroupItem -> model.brochures.map { it to it.coverImage }
                is AdapterItem.BrochureCoverGroup -> model.items.map { it to it.coverImage }
                else -> (model as AdapterItem.BrochureList).let { listOf(it to it.coverImage) }
            }
            for ((brochure, image) in covers) {
                val cover = FavoriteBrochureCoverItemBinding.inflate(LayoutInflater.from(row.context), row, true)
                cover.favoriteBrochureCoverItemImage.setImage(image)
                cover.root.setOnClickListener { viewModel.onBrochureClick(brochure, model is AdapterItem.BrochureGroupItem, "") }
            }
        }

        override fun getItemFromViewHolder(viewHolder: RecyclerView.ViewHolder): AdapterItem? =
            viewHolder.itemView.tag as? AdapterItem
    }

    /**
     * The rows that have no delegate of their own, each as one line of text: the list's title row,
     * a favorite's row and a favorite's "more" button (tapped: opens or closes it).
     */
    private class FavoriteRowDelegate(private val viewModel: FavoritesViewModel) : AdapterDelegate<AdapterItem> {

        override fun isForModel(adapterModel: AdapterItem): Boolean =
            adapterModel is AdapterItem.BrochureItemHeader || adapterModel is AdapterItem.SectorItem ||
                adapterModel is AdapterItem.ExpandableHeader

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context)) {}

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, model: AdapterItem, payloads: List<Any>) {
            val text = viewHolder.itemView as TextView
            text.tag = model
            text.text = when (model) {
                is AdapterItem.SectorItem -> model.title
                is AdapterItem.ExpandableHeader -> if (model.isCollapsed) "${model.title} +${model.hiddenCount}" else model.title
                else -> ""
            }
            text.setOnClickListener {
                if (model is AdapterItem.ExpandableHeader) viewModel.setSearchMoreExpanded(model, !model.isCollapsed)
            }
        }

        override fun getItemFromViewHolder(viewHolder: RecyclerView.ViewHolder): AdapterItem? =
            viewHolder.itemView.tag as? AdapterItem
    }

    private companion object {
        /** The offers a favorite's brochure or carousel shows at most. */
        const val MAX_OFFERS = 10
    }
}
