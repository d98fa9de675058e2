/*
 * Selects stores either by a single id or by a search filter with an optional store id.
 */
package app.store

import app.brochure7.StoreId
import app.brochure7.StoreSearchRequest

sealed class StoreSelection {
    data class SingleStore(val storeId: StoreId) : StoreSelection()
    
    data class MultipleStores(
        val storeFilter: StoreSearchRequest,
        val storeId: StoreId? = null
    ) : StoreSelection()
}
