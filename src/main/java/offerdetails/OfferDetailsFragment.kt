package offerdetails

import android.os.Bundle
import android.view.View
import app.adapter.ItemClickListener
import app.brochure7.OfferContext
import offermodel.OfferDetailsArgs
import offermodel.OfferDetailsItem
import viewer.TextListFragment

/** The details of an offer on a brochure page, in the viewer's bottom sheet. */
class OfferDetailsFragment : TextListFragment() {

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

    private var args: OfferDetailsArgs? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = args ?: run {
            (parentFragment as? Listener)?.onOfferDismissed()
            return
        }
        val listener = parentFragment as? Listener
        val offerId = args.offerContext.offerId.stringId
        setRows(listOf("$offerId (${args.offerContext.page})" to null))
        listener?.onOfferOpened(args.offerContext)
        listener?.onOffersLoaded(
            { _, _ -> },
            { _, _ -> },
            emptyList(),
            OfferDetailsItem.Buttons(offerId, null),
        )
        listener?.hideOffers()
    }

    override fun onDestroyView() {
        (parentFragment as? Listener)?.onOfferClosed()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(args: OfferDetailsArgs): OfferDetailsFragment =
            OfferDetailsFragment().also { it.args = args }
    }
}
