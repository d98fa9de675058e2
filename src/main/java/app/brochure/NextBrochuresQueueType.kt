/*
 * Names the three sources a brochure queue can come from.
 */
package app.brochure

enum class NextBrochuresQueueType {
    PushNotification,
    Categories,
    Favorites
}
