package search.viewmodel

import catalog.FeedItem

/** One result of the unified search: a brochure or an offer. */
sealed class ContentItemState {
    abstract val contentItem: FeedItem

    data class Brochure(override val contentItem: FeedItem.Brochure) : ContentItemState()

    data class Offer(override val contentItem: FeedItem.Offer) : ContentItemState()
}
