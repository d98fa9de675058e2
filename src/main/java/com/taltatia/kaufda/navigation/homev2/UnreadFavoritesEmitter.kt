/*
 * Records each unread flag on the activity before updating the favorites button, so the update
 * reflects it.
 */
package com.taltatia.kaufda.navigation.homev2

import kotlinx.coroutines.flow.FlowCollector

class UnreadFavoritesEmitter(private val activity: HomeActivity) : FlowCollector<Boolean> {
   override suspend fun   emit(value: Boolean) {
            activity.showUnreadFavorites = value
            activity.updateFavoritesButton()
        }
}
