package search.viewmodel

import catalog.FeedItem

/** One result of the unified search: a brochure or an offer. */
sealed class ContentItemState {
    abstract val contentItem: FeedItem

    /** The nearest store of the result, with its distance in metres (0 when unknown, as for offers). */
    val store: Store get() = Store(((contentItem as? FeedItem.Brochure)?.distance ?: 0.0).toInt())

    data class Store(val distance: Int)

    data class Brochure(override val contentItem: FeedItem.Brochure) : ContentItemState()

    data class Offer(override val contentItem: FeedItem.Offer) : ContentItemState()
}
