package app.offer.dto

import com.google.gson.annotations.SerializedName

/**
 * A content badge ("contentBadges"), e.g. of type "new", "popular" or "expiring_soon".
 */
data class BadgeDto(
    @field:SerializedName("type")
    val type: String?,
)
