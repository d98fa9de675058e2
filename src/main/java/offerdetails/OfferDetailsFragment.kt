/*
 * Shows an offer's details as a RecyclerView whose row delegates forward saves, page scrolls and
 * link taps to OfferDetailViewModel. onViewCreated reads the arguments, wires the adapter, tells
 * the parent fragment the offer opened, starts the view model's load and collects its items for as
 * long as the view lives. Each non-empty list is submitted and also passed to the parent's
 * Listener as linkouts plus a share button; after that the parent is told to hide its offers. The
 * parent fragment, not the activity, must implement Listener for any of these callbacks to arrive.
 */
package offerdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.DelegateConfig
import app.adapter.DelegatingAdapter
import app.adapter.ItemClickListener
import app.brochure7.OfferContext
import app.customtabs.OpenUrlInCustomTabsUseCase
import app.imagelist.ListItemModels
import bundles.parcelable
import kotlinx.coroutines.launch
import offerdetails.adapters.ClickableRowDelegate
import offerdetails.adapters.MapItemDelegate
import offerdetails.adapters.OfferInfoDelegate
import offerdetails.adapters.PagerDelegate
import offerdetails.adapters.SaveButtonDelegate
import offerdetails.adapters.SingleTextDelegate
import offerdetails.adapters.TextRowDelegate
import offermodel.OfferDetailsArgs
import offermodel.OfferDetailsItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/** The details of an offer on a brochure page, in the viewer's bottom sheet. */
class OfferDetailsFragment : Fragment() {

    /**
     * Callbacks to the parent fragment; of these, only onOffersLoaded, hideOffers,
     * onOfferDismissed, onOfferClosed and onOfferOpened are called from here.
     */
    interface Listener {
        fun onOffersLoaded(
            onLinkoutClickListener: ItemClickListener<OfferDetailsItem.Linkout>,
            onShareClickListener: ItemClickListener<OfferDetailsItem.Buttons>,
            linkoutItemModelList: List<OfferDetailsItem.Linkout>,
            buttonsItemModel: OfferDetailsItem.Buttons,
        )

        fun showOfferDetail(linkoutItemModel: OfferDetailsItem.Linkout)
        fun hideOffers()
        fun onOfferDismissed()
        fun onOfferClosed()
        fun onOfferOpenedShow()
        fun onOfferOpened(offerContext: OfferContext)
        fun animateShoppingListIcon()
        fun hideKeyboard()
    }

    /**
     * Null when the fragment has no arguments or they hold no OfferDetailsArgs under ARG_ARGS.
     */
    private val args: OfferDetailsArgs? get() = arguments?.parcelable(ARG_ARGS, OfferDetailsArgs::class.java)

    private val viewModel: OfferDetailViewModel by viewModel()

    private val openUrl by inject<OpenUrlInCustomTabsUseCase>()

    /**
     * The whole view is one vertical list; onViewCreated casts it back to RecyclerView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(container?.context ?: inflater.context).apply { layoutManager = LinearLayoutManager(context) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments nothing can be loaded, so the parent is told to dismiss the sheet and
        // no adapter is set.
        val args = args ?: run {
            (parentFragment as? Listener)?.onOfferDismissed()
            return
        }
        val listener = parentFragment as? Listener
        val offerId = args.offerContext.offerId.stringId
        // Used both by the link rows in the list and by the parent's linkout rows: the tap is
        // tracked, then the url opens in a custom tab.
        val onLinkoutClick = ItemClickListener<OfferDetailsItem.Linkout> { item, _ ->
            viewModel.onLinkoutClicked(item.title, item.url)
            openUrl(item.url)
        }
        val adapter = DelegatingAdapter(
            DelegateConfig(
                PagerDelegate(viewModel::onPageScrolled),
                OfferInfoDelegate(),
                SaveButtonDelegate { item, _ -> viewModel.onSaveClicked(item) },
                TextRowDelegate(),
                SingleTextDelegate(),
                ClickableRowDelegate { item, position -> onLinkoutClick.onItemClick(OfferDetailsItem.Linkout(item.text, item.url), position) },
                MapItemDelegate(),
            ),
        )
        (view as RecyclerView).adapter = adapter
        listener?.onOfferOpened(args.offerContext)
        // load ignores repeat calls, so a recreated view collects the items again without tracking
        // the tap a second time.
        viewModel.load(args)
        // Tied to the view's lifecycle, so collection stops with the view and each new view starts
        // its own.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.items.collect { items ->
                adapter.submitList(items)
                // The flow starts with an empty list; that list is submitted but not passed to the
                // parent.
                if (items.isEmpty()) return@collect
                val linkouts = items.filterIsInstance<ListItemModels.LinkoutItem>().map { OfferDetailsItem.Linkout(it.text, it.url) }
                // The Buttons passed here has a null shareUrl, so if the parent hands that item
                // back, onShareClicked shares the offer name.
                listener?.onOffersLoaded(
                    onLinkoutClick,
                    { item, _ -> viewModel.onShareClicked(item.shareUrl) },
                    linkouts,
                    OfferDetailsItem.Buttons(offerId, null),
                )
                listener?.hideOffers()
            }
        }
    }

    override fun onDestroyView() {
        // The view model reports the close before the parent is told.
        viewModel.onClosed()
        (parentFragment as? Listener)?.onOfferClosed()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(args: OfferDetailsArgs): OfferDetailsFragment =
            OfferDetailsFragment().apply { arguments = bundleOf(ARG_ARGS to args) }

        /**
         * The key under which newInstance stores the arguments and from which args reads them.
         */
        private const val ARG_ARGS = "args"
    }
}
