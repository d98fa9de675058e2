package app.offer.dto

import com.google.gson.annotations.SerializedName

/**
 * Answer of v1/app-update: whether this app version should (SOFT) or must (FORCE) be updated, or
 * not (NONE).
 */
data class AppUpdateResponse(
    @SerializedName("updateType") val updateType: String,
    @SerializedName("minVersion") val minVersion: String? = null,
    @SerializedName("maxShows") val maxShows: Int? = null,
)
