/*
 * Collects the Boolean flow until it ends or is cancelled, giving each value to a
 * ShoppingListMenuEmitter for the activity; scope is unused.
 */
package com.taltatia.kaufda.navigation.homev2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

class ShoppingListMenuCollectorLambda(
    private val flow: Flow<Boolean>,
    private val activity: HomeActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun   invoke(scope: CoroutineScope) {
        flow.collect(ShoppingListMenuEmitter(activity))
    }
}
