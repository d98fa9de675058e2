package shoppinglist.usecase

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.brochure7.ShoppingListItemId
import app.shoppinglist.repository.OfferRepository
import app.shoppinglist.repository.ShoppingListRepository

/**
 * Turns the reminder of a shopping-list entry on or off. A reminder needs notifications to be
 * allowed ([NotificationsDisabledException]) and an offer or brochure page that is still valid
 * ([NotificationUnavailableException]).
 */
class UpdateShoppingListNotificationUseCase(
    private val context: Context,
    private val repository: ShoppingListRepository,
) {

    suspend operator fun invoke(itemId: ShoppingListItemId, enabled: Boolean): Result<Unit> = runCatching {
        if (enabled && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            throw NotificationsDisabledException()
        }
        val item = repository.get(itemId) ?: throw NotificationUpdateFailedException()
        if (enabled && (item is OfferRepository.TextOffer || item.validUntil == null || item.isExpired())) {
            throw NotificationUnavailableException()
        }
        if (!repository.setNotification(itemId, enabled)) throw NotificationUpdateFailedException()
    }

    class NotificationsDisabledException : Exception("Notifications are turned off")

    class NotificationUnavailableException : Exception("No reminder possible for this item")

    class NotificationUpdateFailedException : Exception("The reminder could not be changed")
}
