/*
 * Carries the sort sheet's chosen sort type and two permission flags as parcelable launch params.
 */
package app.brochure

import catalog.SortType
import com.taltatia.navigation.LaunchParams
import kotlinx.parcelize.Parcelize

/** Opens the sort sheet with [nearbySelection] chosen. */
@Parcelize
data class NearbyNavigation(
    val nearbySelection: SortType,
    val allowAllRetailers: Boolean = true,
    val locationPermissionGranted: Boolean = true,
) : LaunchParams() {
    val selectedSortType: SortType get() = nearbySelection

    /**
     * Only the sort type's enum name goes into the route path; both flags are left out of it.
     */
    override fun path(): String = buildPath(featurePath = "sortFilter", params = mapOf("selected" to nearbySelection.name))
}
