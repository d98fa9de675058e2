package app.brochure

import catalog.ContentFilter
import com.taltatia.navigation.LaunchParams
import kotlinx.parcelize.Parcelize

/**
 * Opens the price filter sheet for the search [searchString] ([categoryName] as its title), with the
 * price bounds of the results ([minPrice], [maxPrice]) and the range chosen so far, if any.
 */
@Parcelize
data class CategoryNavigation(
    val categoryId: String?,
    val searchString: String?,
    val categoryName: String?,
    val isDeeplinkFlow: Boolean,
    val filter: ContentFilter,
    val minPriceBound: Double? = null,
    val maxPriceBound: Double? = null,
    val currentMinPriceValue: Double? = null,
    val currentMaxPriceValue: Double? = null,
) : LaunchParams() {
    fun minPrice(): Double? = minPriceBound

    fun maxPrice(): Double? = maxPriceBound

    fun currentMinPrice(): Double? = currentMinPriceValue

    fun currentMaxPrice(): Double? = currentMaxPriceValue

    fun contentFilter(): ContentFilter = filter

    override fun path(): String = buildPath(featurePath = "priceFilter", params = mapOf("filter" to filter.name))
}
