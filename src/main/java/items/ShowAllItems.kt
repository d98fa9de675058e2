package items

import app.carousel.CarouselBrochureItem
import app.carousel.CarouselOfferItem
import topics.TopicItem

/** An item of the topic shelf grid: a brochure cover or an offer. */
typealias ShowAllModel = TopicItem

/** A brochure cover of the topic shelf grid. */
typealias ShowAllBrochure = CarouselBrochureItem

/**
 * The order of the topic shelf grid: brochure covers first, then offers, then anything else (the
 * "show all" button). Items of one kind keep the server's order.
 */
class ShowAllItem : Comparator<TopicItem> {

    override fun compare(first: TopicItem, second: TopicItem): Int = rank(first).compareTo(rank(second))

    private fun rank(item: TopicItem): Int = when (item) {
        is CarouselBrochureItem -> 0
        is CarouselOfferItem -> 1
        else -> 2
    }
}
