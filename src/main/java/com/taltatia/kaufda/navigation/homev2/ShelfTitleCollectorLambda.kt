/*
 * Collects the String flow until it ends or is cancelled, passing each value to a
 * ShelfTitleEmitter for the activity; scope is unused.
 */
package com.taltatia.kaufda.navigation.homev2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ShelfTitleCollectorLambda(
    private val flow: Flow<String>,
    private val activity: HomeActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun   invoke(scope: CoroutineScope) {
        flow.collect(ShelfTitleEmitter(activity))
    }
}
