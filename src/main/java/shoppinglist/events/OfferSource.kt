package shoppinglist.events

/**
 * Where an offer was added to or removed from the shopping list, as reported with the shopping
 * list events. [value] is the name in tracking and in the dynamic brochure page's JS bridge.
 */
enum class OfferSource(val value: String) {
    OFFER_DETAILS("offer_details"),
    OFFER_ON_BROCHURE_PAGE("offer_on_brochure_page"),
    OFFER_ON_SHOPPING_PLANNER("offer_on_shopping_planner"),
    PREMIUM_PANEL_ON_SHELF("premium_panel_on_shelf"),
    SEARCH_RESULTS("search_results"),
    FAVORITES("favorites");

    companion object {
        /**
         * The source named [value] (its [OfferSource.value] or constant name, in any case); the
         * brochure page for an unknown or missing name, since only that page passes names.
         */
        fun from(value: String?): OfferSource =
            entries.firstOrNull { it.value.equals(value, ignoreCase = true) || it.name.equals(value, ignoreCase = true) }
                ?: OFFER_ON_BROCHURE_PAGE
    }
}
