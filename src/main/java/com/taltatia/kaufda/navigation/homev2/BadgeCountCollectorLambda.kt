/*
 * Collects the badge flow until it completes or is cancelled, giving each notification to a
 * BadgeNotificationEmitter bound to the activity; scope is unused.
 */
package com.taltatia.kaufda.navigation.homev2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import notification.BadgeNotification

class BadgeCountCollectorLambda(
    private val flow: Flow<BadgeNotification>,
    private val activity: HomeActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun   invoke(scope: CoroutineScope) {
        flow.collect(BadgeNotificationEmitter(activity))
    }
}
