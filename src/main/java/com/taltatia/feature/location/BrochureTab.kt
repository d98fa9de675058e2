package com.taltatia.feature.location

import location.UserLocation

/**
 * The result rows of the location screen.
 */
object BrochureTab {

    object Section {

        sealed class Entry {
            abstract val name: String
            abstract val subtitle: String?
            abstract val location: UserLocation

            /** An address found for the typed text; [boldStart] until [boldEnd] of [name] matches it. */
            data class Place(
                override val name: String,
                override val subtitle: String?,
                val boldStart: Int,
                val boldEnd: Int,
                override val location: UserLocation,
            ) : Entry()

            /** A postcode area found for the typed postcode. */
            data class Resolved(
                val iconRes: Int?,
                override val name: String,
                override val subtitle: String?,
                override val location: UserLocation,
            ) : Entry()
        }
    }
}
