package shelfitems

/**
 * A brochure of the shelf, as screens without content of their own show it: its content and
 * brochure ids and the [region] (the shelf order) it was picked for.
 */
sealed class BrochureItem {

    data class BrochureContent(
        val contentId: String,
        val brochureId: String,
        val title: String,
        val publisherName: String,
        val imageUrl: String,
        val isPremium: Boolean,
        val region: String,
    ) : BrochureItem()
}
