package messaging

import notification.NotificationDisplay

/**
 * Handles the push messages the app receives, shown through the [NotificationDisplay].
 */
class MessageHandler(
    private val notificationDisplay: NotificationDisplay,
)
