/*
 * Gson model of impression and click tracking URLs. A key absent from the JSON leaves its list
 * null, while empty holds two empty lists instead.
 */
package app.offer.dto

import com.google.gson.annotations.SerializedName

data class ExternalTrackingDto(
        @SerializedName("impression") val impression: List<String>? = null,
        @SerializedName("click") val click: List<String>? = null
) {
    companion object {
        val empty = ExternalTrackingDto(
                impression = emptyList(),
                click = emptyList()
        )
    }
}
