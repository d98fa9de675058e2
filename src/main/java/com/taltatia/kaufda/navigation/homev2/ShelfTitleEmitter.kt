/*
 * Saves each address on the activity before redrawing the shelf header, so the header shows the
 * new value.
 */
package com.taltatia.kaufda.navigation.homev2

import kotlinx.coroutines.flow.FlowCollector

class ShelfTitleEmitter(private val activity: HomeActivity) : FlowCollector<String> {
   override suspend fun   emit(value: String) {
            activity.userAddressForShelfTitle = value
            activity.showShelfHeader()
        }
}
