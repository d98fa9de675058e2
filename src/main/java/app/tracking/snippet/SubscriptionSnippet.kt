package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName

/**
 * Snippet describing a favorite (subscription) through which a brochure was opened.
 *
 * @param entityName The favorite's publisher id or search term
 * @param subscriptionType The kind of favorite, see [FavoriteTypeMapper]
 * @param origin The screen the brochure was opened from
 */
data class SubscriptionSnippet(
    @SerializedName("entity_name") val entityName: String,
    @SerializedName("subscription_type") val subscriptionType: String,
    @SerializedName("subscription_channel") val subscriptionChannel: String,
    @SerializedName("origin") val origin: String,
    @SerializedName("lat") val lat: Double,
    @SerializedName("lng") val lng: Double,
    @SerializedName("subscription_uuid") val uuid: String,
) : SnippetData("subscription")
