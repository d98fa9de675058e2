package app.tracking.snippet

import tracking.SnippetData
import com.google.gson.annotations.SerializedName as l_2

/**
 * Snippet describing a favorite (subscription) through which a brochure was opened.
 *
 * @param entityName The favorite's publisher id or search term
 * @param subscriptionType The kind of favorite, see [FavoriteTypeMapper]
 * @param origin The screen the brochure was opened from
 */
data class SubscriptionSnippet(
    @l_2("entity_name") val entityName: String,
    @l_2("subscription_type") val subscriptionType: String,
    @l_2("subscription_channel") val subscriptionChannel: String,
    @l_2("origin") val origin: String,
    @l_2("lat") val lat: Double,
    @l_2("lng") val lng: Double,
    @l_2("subscription_uuid") val uuid: String,
) : SnippetData("subscription")
