package search

import catalog.FeedItem
import search.viewmodel.ContentItemState

/** The results of the search screen as its click events carry them. */
object SearchContent {
    object Item {
        /** An offer of the results. */
        fun OfferContent(offer: FeedItem.Offer): ContentItemState = ContentItemState.Offer(offer)
    }
}
