package app.brochure

import catalog.ContentFilter
import com.taltatia.navigation.LaunchParams
import kotlinx.parcelize.Parcelize

/** Opens the price filter sheet for the search [searchString] ([categoryName] as its title). */
@Parcelize
data class CategoryNavigation(
    val categoryId: String?,
    val searchString: String?,
    val categoryName: String?,
    val isDeeplinkFlow: Boolean,
    val filter: ContentFilter,
) : LaunchParams() {
    override fun path(): String = buildPath(featurePath = "priceFilter", params = mapOf("filter" to filter.name))
}
