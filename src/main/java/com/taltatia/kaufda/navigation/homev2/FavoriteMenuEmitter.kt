/*
 * Stores each flag on the activity before asking it to refresh menu visibility, so the refresh
 * sees the new value.
 */
package com.taltatia.kaufda.navigation.homev2

import kotlinx.coroutines.flow.FlowCollector

class FavoriteMenuEmitter(private val activity: HomeActivity) : FlowCollector<Boolean> {
   override suspend fun   emit(value: Boolean) {
            activity.favoriteMenuVisible = value
            activity.updateMenuVisibility()
        }
}
