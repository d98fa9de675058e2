/*
 * Collects the Boolean flow until it ends or is cancelled, handing each value to an
 * UnreadFavoritesEmitter for the activity; scope is unused.
 */
package com.taltatia.kaufda.navigation.homev2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class UnreadFavoritesCollectorLambda(
    private val flow: Flow<Boolean>,
    private val activity: HomeActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun   invoke(scope: CoroutineScope) {
        flow.collect(UnreadFavoritesEmitter(activity))
    }
}
