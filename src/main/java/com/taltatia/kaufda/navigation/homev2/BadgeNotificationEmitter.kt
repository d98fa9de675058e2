/*
 * Logs every badge notification, then shows the counter with the carried count or hides it,
 * depending on which BadgeNotification subtype arrived.
 */
package com.taltatia.kaufda.navigation.homev2

import kotlinx.coroutines.flow.FlowCollector
import logging.DefaultLogger
import notification.BadgeNotification

class BadgeNotificationEmitter(private val activity: HomeActivity) : FlowCollector<BadgeNotification> {
   override suspend fun   emit(value: BadgeNotification) {
            DefaultLogger.log("Notification: ${value}")
            when (value) {
                is BadgeNotification.Shown -> { activity.showBadgeCounter(value.count) }
                is BadgeNotification.Hidden -> { activity.hideBadgeCounter() }
            }
        }
}
