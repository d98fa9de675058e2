/*
 * Lists the eleven origins a brochure launch records as its cameFrom value.
 */
package app.brochure

enum class BrochureSource {
    Deeplink,
    DeeplinkMultiPush,
    Favorites,
    Notification,
    OtherBrochure,
    Search,
    Shelf,
    ShoppingList,
    StoreFinder,
    TopicShelf,
    Widget,
}
