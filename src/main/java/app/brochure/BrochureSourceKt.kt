/*
 * Converts BrochureSource to and from a lowercase string, and every constant survives the round
 * trip.
 */
package app.brochure

/**
 * ShoppingList becomes "shoppinglist"; lowercase() does not depend on the device locale.
 */
fun BrochureSource.serialize(): String =
    name.lowercase()

/**
 * Matches case-sensitively, so "Shelf" or any unknown text gives null instead of throwing.
 */
fun String.parseSource(): BrochureSource? = when (this) {
    "favorites" -> BrochureSource.Favorites
    "shoppinglist" -> BrochureSource.ShoppingList
    "storefinder" -> BrochureSource.StoreFinder
    "search" -> BrochureSource.Search
    "topicshelf" -> BrochureSource.TopicShelf
    "widget" -> BrochureSource.Widget
    "otherbrochure" -> BrochureSource.OtherBrochure
    "shelf" -> BrochureSource.Shelf
    "notification" -> BrochureSource.Notification
    "deeplink" -> BrochureSource.Deeplink
    "deeplinkmultipush" -> BrochureSource.DeeplinkMultiPush
    else -> null
}
