package app.content

import app.brochure7.BrochureItem
import app.story.TopicShelfDetails

/**
 * A brochure shown as a topic shelf: the shelf header [item] and the brochure's covers and offers
 * [items], in their order.
 */
data class Brochure(
    val item: TopicShelfDetails,
    val items: List<BrochureItem>,
)
