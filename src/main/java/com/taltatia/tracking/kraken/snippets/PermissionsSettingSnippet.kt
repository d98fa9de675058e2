package com.taltatia.tracking.kraken.snippets

import tracking.SnippetData
import androidx.annotation.Keep
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName

/**
 * Snippet holding the user settings related to different permissions.
 *
 * Map<String, Any>? based nested fields are handled by flattening after via the aggregation query.
 * It adds json key string containing inner nested fields
 *
 * @param locationOptIn {@see [FeatureState]}
 * @param locationOption {@see [FeatureState]}
 * @param locationAccuracy {@see [FeatureState]}
 * @param pushOptIn {@see [FeatureState]}
 * @param personalisationOptIn {@see [FeatureState]}
 * @param trackingOptIn {@see [FeatureState]}
 * @param adIdOptIn {@see [FeatureState]}
 * @param notificationOptIn  {@see [OFFER, NEWS, SHOPPING_ASSISTANT]}
 * @param remarketing {@see [RemarketingHits]}
 */

@StabilityInferred(parameters = 0)
data class PermissionsSettingSnippet(
    @SerializedName("location_opt_in") val locationOptIn: Int,
    @SerializedName("user_location_mechanism") val locationOption: Int,
    @SerializedName("user_location_accuracy") val locationAccuracy: Int,
    @SerializedName("push_opt_in") val pushOptIn: Int,
    @SerializedName("personalisation_opt_in") val personalisationOptIn: Int,
    @SerializedName("tracking_opt_in") val trackingOptIn: Int,
    @SerializedName("notification_opt_in") val notificationOptIn: Map<String, Int>,
    @SerializedName("gps_adid_opt_in") val adIdOptIn: Int?,
    @SerializedName("remarketing") @get:Keep val remarketing: Map<String, Boolean>
) : SnippetData("permissions_setting") {

    /**
     * Every opt-in value except adIdOptIn is a non-null Int. adIdOptIn is nullable without a
     * default, so callers pass null explicitly. Both maps are stored as given, so changing a
     * mutable map after construction also changes this snippet and its equality.
     */
    companion object
}
