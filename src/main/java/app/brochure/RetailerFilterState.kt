package app.brochure

import catalog.Retailer
import com.taltatia.navigation.LaunchParams
import kotlinx.parcelize.Parcelize

/** Opens the retailer filter sheet, scoped to [retailerId] when set, listing [retailerFilter]. */
@Parcelize
data class RetailerFilterState(
    val retailerId: String?,
    val retailerFilter: List<Retailer> = emptyList(),
) : LaunchParams() {
    override fun path(): String =
        buildPath(featurePath = "retailerFilter", params = retailerId?.let { mapOf("retailerId" to it) } ?: emptyMap())
}
