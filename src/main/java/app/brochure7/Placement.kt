package app.brochure7

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Where a brochure or offer was placed when the user met it (shelf, favorites, search results ...).
 * [value] is the wire string sent as "adPlacement" and tracked as "source_placement".
 */
@Parcelize
data class Placement(val value: String) : Parcelable {

    fun toParamValue(): String = value

    fun toTrackingValue(): String = value

    /** Factory names for the placements the app creates itself. */
    object PlacementFactory {
        fun create(): Placement = DEFAULT
        fun createDefault(): Placement = DEFAULT
        fun defaultPlacement(): Placement = DEFAULT
        fun favorites(): Placement = Placement("favorites")
        fun offerSuggestion(): Placement = OFFER_SUGGESTION
    }

    companion object {
        val DEFAULT = Placement("default")
        val NONE = Placement("none")
        val OTHER = Placement("other")
        val SHOPPING_PLANNER = Placement("shopping_planner")
        val OFFER_SUGGESTION = Placement("offer_suggestion")

        val premiumPanel = Placement("premium_panel")
        val searchResults = Placement("search_results")
        val shoppingPlannerSearchResults = Placement("shopping_planner_search_results")

        fun default(): Placement = DEFAULT
        fun defaultPlacement(): Placement = DEFAULT
        fun create(): Placement = DEFAULT
        fun none(): Placement = NONE
        fun unknown(): Placement = Placement("unknown")
        fun empty(): Placement = Placement("")
        fun favorites(): Placement = PlacementFactory.favorites()
        fun offerPlacement(): Placement = Placement("offer")
    }
}
