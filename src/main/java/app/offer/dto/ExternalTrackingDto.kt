package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

data class ExternalTrackingDto(
        @l_2("impression") val impression: List<String>? = null,
        @l_2("click") val click: List<String>? = null
) {
    companion object {
        /**
         * Holds empty lists rather than nulls, so mapping yields no tracking URLs.
         */
        val empty = ExternalTrackingDto(
                impression = emptyList(),
                click = emptyList()
        )
    }
}
