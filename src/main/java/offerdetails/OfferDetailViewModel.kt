/*
 * Drives the offer details sheet. load stores the sheet's arguments once, reports the tap and
 * collects the offer's details into items, which the fragment renders. The first successful result
 * that carries the offer also reports an offer view. The click and scroll handlers pass the stored
 * arguments to the trackers, so each of them needs load to have run first; only onClosed checks
 * for that.
 */
package offerdetails

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.imagelist.ListItemModels
import app.feedback.FeedbackNotifier
import app.shoppinglist.repository.ShoppingListRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import offer.detail.OfferDetailsUseCase
import offer.detail.OfferEnterTracker
import offer.detail.OfferEventTracker
import offer.detail.OfferLinkTracker
import offer.detail.OfferTapTracker
import offer.detail.PageScrollTracker
import offer.detail.ToggleOfferClip
import offermodel.OfferDetailsArgs
import resource.Resource
import resources.ResourceProvider
import share.ShowShareUseCase

/**
 * The view model of the offer details: the offer, its clipping to the shopping list, sharing and
 * the tracking of what the user does there.
 */
internal class OfferDetailViewModel(
    private val offerDetailsUseCase: OfferDetailsUseCase,
    private val shoppingListRepository: ShoppingListRepository,
    private val toggleOfferClip: ToggleOfferClip,
    private val offerTapTracker: OfferTapTracker,
    private val offerLinkTracker: OfferLinkTracker,
    private val offerEnterTracker: OfferEnterTracker,
    private val pageScrollTracker: PageScrollTracker,
    private val offerEventTracker: OfferEventTracker,
    private val showShareUseCase: ShowShareUseCase,
    private val resourceProvider: ResourceProvider,
    private val ioDispatcher: CoroutineDispatcher,
    private val feedbackNotifier: FeedbackNotifier,
) : ViewModel() {

    /**
     * Set once by load; it is lateinit, so reading it before load throws.
     */
    private lateinit var args: OfferDetailsArgs

    private val itemsState = MutableStateFlow<List<ListItemModels>>(emptyList())
    val items: StateFlow<List<ListItemModels>> = itemsState.asStateFlow()

    /**
     * The offer of the first OfferDetails row now shown; null until a successful result with such
     * a row has been stored.
     */
    private val offer get() = items.value.filterIsInstance<ListItemModels.OfferDetails>().firstOrNull()?.offer

    fun load(args: OfferDetailsArgs) {
        // A second call, as when the view is recreated for the same view model, neither reports
        // the tap again nor starts a second collection.
        if (::args.isInitialized) return
        this.args = args
        offerTapTracker.trackOfferTap(args.offerContext, args.brochureSource, args.referrer, args.latitude, args.longitude, args.brochureEngagementId)
        viewModelScope.launch {
            offerDetailsUseCase.observeOfferDetails(args.offerContext, args.latitude, args.longitude).collect { result ->
                if (result !is Resource.Success) return@collect
                // items still holds the previous result here, so this is true only until a result
                // with an OfferDetails row has been stored, and the view is reported once.
                if (offer == null) {
                    result.data.filterIsInstance<ListItemModels.OfferDetails>().firstOrNull()?.let {
                        offerEventTracker.trackOfferView(args.offerContext, args.brochureEngagementId, args.brochureSource, args.referrer, args.latitude, args.longitude, it.offer.name, null)
                    }
                }
                itemsState.value = result.data
            }
        }
    }

    fun onSaveClicked(item: ListItemModels.SaveButtonItem) {
        // Only an item that is also an OfferDetails carries the offer; any other item is ignored.
        val offer = (item as? ListItemModels.OfferDetails)?.offer ?: return
        // The clip runs on ioDispatcher, off the main thread.
        viewModelScope.launch(ioDispatcher) {
            toggleOfferClip.clipOffer(offer.name, offer.clipping, args.brochureEngagementId, args.referrer, args.brochureSource, args.latitude, args.longitude)
        }
    }

    fun onLinkoutClicked(linkName: String, url: String) {
        offerLinkTracker.trackOfferLinkClick(linkName, url, args.offerContext, args.brochureEngagementId, args.brochureSource, args.referrer, args.latitude, args.longitude)
    }

    fun onPageScrolled() {
        pageScrollTracker.trackPageScroll(args.offerContext, args.brochureSource)
    }

    fun onShareClicked(shareUrl: String?) {
        val offer = offer ?: return
        // Without a share url, the offer name is shared in its place.
        showShareUseCase(offer.name, shareUrl ?: offer.name)
    }

    fun onClosed() {
        // The view can be destroyed before load ran, as when the fragment has no arguments; then
        // nothing is reported.
        if (!::args.isInitialized) return
        offerEnterTracker.trackOfferEnter(args.offerContext, args.brochureEngagementId, args.brochureSource, args.referrer, args.latitude, args.longitude)
    }
}
