package tracking

import feature.FeatureName

/**
 * Where a favorite button stands; [value] is the source that the add and remove tracking carries.
 */
enum class FavoriteSource(val value: String) {
    BrochureCard("brochure_card"),
    CategoryHeadline("category_headline"),
    ShoppingPlanner(TrackingScreenNames.forFeature(FeatureName.ShoppingPlanner)),
}
