/*
 * Turns each emitted user location into a forced category reload on the view model, ignoring the
 * location value.
 */
package app.categories

import location.UserLocation
import kotlinx.coroutines.flow.FlowCollector

internal class CategoriesCollector(private val viewModel: CategoriesViewModel) :
    FlowCollector<UserLocation> {
    override suspend fun emit(value: UserLocation) {
        viewModel.loadCategories(reload = true)
    }
}
