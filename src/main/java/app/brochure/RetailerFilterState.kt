package app.brochure

import com.taltatia.navigation.LaunchParams
import kotlinx.parcelize.Parcelize

/** Opens the retailer filter sheet, scoped to [retailerId] when set. */
@Parcelize
data class RetailerFilterState(val retailerId: String?) : LaunchParams() {
    override fun path(): String =
        buildPath(featurePath = "retailerFilter", params = retailerId?.let { mapOf("retailerId" to it) } ?: emptyMap())
}
