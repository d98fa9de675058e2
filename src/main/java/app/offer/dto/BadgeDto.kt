package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * A content badge ("contentBadges"), e.g. of type "new", "popular" or "expiring_soon".
 */
data class BadgeDto(
    @field:l_2("type")
    val type: String?,
)
