package offerdetails

import androidx.lifecycle.ViewModel
import app.feedback.FeedbackNotifier
import app.shoppinglist.repository.ShoppingListRepository
import kotlinx.coroutines.CoroutineDispatcher
import offer.detail.OfferDetailsUseCase
import offer.detail.OfferEnterTracker
import offer.detail.OfferEventTracker
import offer.detail.OfferLinkTracker
import offer.detail.OfferTapTracker
import offer.detail.PageScrollTracker
import offer.detail.ToggleOfferClip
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
) : ViewModel()
