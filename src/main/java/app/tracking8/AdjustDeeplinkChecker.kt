/*
 * Reports whether a deeplink is stored. Null, empty and whitespace-only values all count as
 * absent.
 */
package app.tracking8

import deeplink.AdjustDeeplinkStorage

class AdjustDeeplinkChecker(
    private val adjustDeeplinkStorage: AdjustDeeplinkStorage,
) {
    fun hasAdjustDeeplink(): Boolean = !adjustDeeplinkStorage.adjustDeeplink().isNullOrBlank()
}
