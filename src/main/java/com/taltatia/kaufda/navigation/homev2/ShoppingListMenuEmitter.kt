/*
 * Sets the activity's shopping-list menu flag first, then refreshes menu visibility so the refresh
 * reads the new flag.
 */
package com.taltatia.kaufda.navigation.homev2

import kotlinx.coroutines.flow.FlowCollector

class ShoppingListMenuEmitter(private val activity: HomeActivity) : FlowCollector<Boolean> {
   override suspend fun   emit(value: Boolean) {
            activity.shoppingListMenuVisible = value
            activity.updateMenuVisibility()
        }
}
