/*
 * Builds a flat tracking property map by merging snippets from the session, app, device, screen,
 * network and permission providers with values read from a navigation Bundle. The Bundle's
 * source_feature decides which extra groups are added: favorites subscription details, DCL
 * smart-link details or store-finder coordinates. Properties go into a HashMap in a fixed order,
 * so a later put replaces an earlier value under the same key. The map is sorted by key only when
 * it is returned.
 */
package app.tracking3

import android.os.Bundle
import app.brochure7.BrochureAction
import app.brochure7.ElementSourceNames
import app.brochure7.PromotionType
import app.brochure7.getOfferLabelFromApiResponse as fromApiValue
import app.brochure7.fromWireName
import app.brochure7.trackingName as toTrackingName
import appinfo.AppInfo
import app.AppStateProvider
import app.tracking.NotificationIdHolder
import feature.FeatureName
import tracking.TrackingScreenNames
import app.tracking.provider.SnippetProvider
import app.tracking.snippet.ActionSnippet
import app.tracking.snippet.AppSnippet
import app.tracking.snippet.Coordinates
import app.tracking.snippet.DclLinkSnippet
import app.tracking.snippet.DeviceSnippet
import app.tracking.snippet.FavoriteTypeMapper
import app.tracking.snippet.NetworkSnippet
import app.tracking.snippet.ScreenInfoMapper
import app.tracking.snippet.SubscriptionSnippet
import app.tracking7.ReadStatusMapper
import app.usecase.IsInternalTrackingEnabledUseCase
import app.location.LocationUtils
import com.taltatia.tracking.kraken.snippets.PermissionsSettingSnippet
import com.taltatia.tracking.kraken.snippets.UserSessionSnippet
import java.util.SortedMap

/**
 * Every provider's get() is called again on each collectProperties call, so the snippets reflect
 * the state at that moment.
 */
internal class TrackingPropertiesBuilder(
    private val applicationInfo: AppInfo,
    private val appSnippetProvider: SnippetProvider<AppSnippet>,
    private val deviceSnippetProvider: SnippetProvider<DeviceSnippet>,
    private val networkSnippetProvider: SnippetProvider<NetworkSnippet>,
    private val applicationStateProvider: AppStateProvider,
    private val userSessionSnippetProvider: SnippetProvider<UserSessionSnippet>,
    private val isInternalTrackingEnabledUseCase: IsInternalTrackingEnabledUseCase,
    private val permissionsSettingSnippetProvider: SnippetProvider<PermissionsSettingSnippet>,
    private val lastOpenedNotificationIdStorage: NotificationIdHolder
) {

    suspend fun collectProperties(arguments: Bundle, isBrochureAcknowledged: Boolean?): SortedMap<String, Any> {
        // Limited tracking is the inverse of internal tracking being enabled.
        val isAppTrackingTransparencyLimitedTracking: Boolean = !isInternalTrackingEnabledUseCase.invoke()
        val fromScreen: String? = arguments.getString("source_feature")
        // Computed once because it serves both as the branch test and as the subscription origin
        // value.
        val targetFavoritesScreen = TrackingScreenNames.toName(FeatureName.Favorites)

        with(hashMapOf<String, Any>()) {
            put("user_platform_os", applicationInfo.platformOs())
            put("user_platform_category", applicationInfo.platformCategory())

            putAll(
                userSessionSnippetProvider.get().toPropertyMap(
                    "advertising_id",
                    "app_start_id",
                    "session_id",
                    "taltatia_install_id",
                    "taltatia_account_id"
                )
            )
            // Each session key except taltatia_user_id goes through removeBlank; the user id is
            // instead always written as an empty string.
            this.removeBlank("user_session.advertising_id")
            this.removeBlank("user_session.app_start_id")
            this.removeBlank("user_session.session_id")
            this["user_session.taltatia_user_id"] = ""
            this.removeBlank("user_session.taltatia_account_id")
            putAll(appSnippetProvider.get().toMap())
            putAll(deviceSnippetProvider.get().toPropertyMap("manufacturer", "model", "user_locale"))

            putAll(
                ScreenInfoMapper.map(applicationStateProvider.getState()).toPropertyMap(
                    "name", "uuid", "type", "source"
                )
            )
            // The four screen keys get the same removeBlank treatment as the session keys above.
            this.removeBlank("screen.name")
            this.removeBlank("screen.uuid")
            this.removeBlank("screen.type")
            this.removeBlank("screen.source")

            putAll(
                networkSnippetProvider.get().toPropertyMap(
                    "type", "cellular", "wifi", "carrier"
                )
            )
            putAll(permissionsSettingSnippetProvider.get().toMap())

            // The flag is only ever written as true; when tracking is not limited the key is left
            // out rather than set to false.
            if (isAppTrackingTransparencyLimitedTracking) {
                this["tracking.limited"] = true
            }

            if (fromScreen == targetFavoritesScreen) {
                // Missing keys fall back to the literal defaults: "entityName" for publisherId,
                // "publisher" for favoriteType and "uuid" for favoriteId.
                val entityName = arguments.getString("publisherId", "entityName")
                val subscriptionType = FavoriteTypeMapper.map(
                    arguments.getString(
                        "favoriteType",
                        "publisher"
                    ).fromWireName()
                )
                // getDouble gives 0.0 when a coordinate is missing, so a subscription without a
                // location is recorded at 0.0/0.0.
                val extraLatitude = arguments.getDouble("extraLatitude")
                val extraLongitude = arguments.getDouble("extraLongitude")
                val uuid = arguments.getString("favoriteId", "uuid")

                putAll(
                    SubscriptionSnippet(
                        entityName = entityName,
                        subscriptionType = subscriptionType,
                        subscriptionChannel = "mobile",
                        origin = targetFavoritesScreen,
                        lat = extraLatitude,
                        lng = extraLongitude,
                        uuid = uuid
                    ).toPropertyMap(
                        "entity_name",
                        "subscription_type",
                        "subscription_channel",
                        "origin",
                        "lat",
                        "lng",
                        "subscription_uuid"
                    )
                )
            }

            // This branch and the one at the next condition test the same screen name with == and
            // !=, so exactly one ActionSnippet is added per call.
            if (fromScreen == TrackingScreenNames.toName(FeatureName.DclSmartLink)) {
                val dclUrl = arguments.getString("dclLink") ?: "none"
                // source_element is read twice: raw here as the DCL source type, defaulting to
                // "dcl_smart_link", and again below to pick the action element.
                val dclSourceType = arguments.getString("source_element") ?: "dcl_smart_link"
                val identificationId = arguments.getString("dclId") ?: "none"
                putAll(
                    DclLinkSnippet(
                        dclUrl,
                        dclSourceType,
                        identificationId
                    ).toPropertyMap("url", "source_type", "dcl_id")
                )

                // Maps the promotion that led to the smart link to an element and a feature, e.g.
                // a Stories source element gives element "story_linkout" and feature Stories; any
                // other value, null included, gives "dcl_link" with DclSmartLink.
                val (sourceElement, source) = when (arguments.getString("source_element")) {
                    ElementSourceNames.toName(PromotionType.Notification) -> "notification" to FeatureName.SingleNotification
                    ElementSourceNames.toName(PromotionType.Stories) -> "story_linkout" to FeatureName.Stories
                    ElementSourceNames.toName(PromotionType.InApp) -> "call_out_button" to FeatureName.InAppMessage
                    else -> "dcl_link" to FeatureName.DclSmartLink
                }
                putAll(
                    ActionSnippet(
                        feature = TrackingScreenNames.toName(source),
                        action = BrochureAction.Click.value,
                        element = sourceElement
                    ).toPropertyMap("action", "element", "feature")
                )
            }

            // Outside smart links the action comes straight from the Bundle, with defaults
            // "brochure_viewer", "click" and "next_brochure_button". A null source_feature also
            // lands here and takes the default feature.
            if (fromScreen != TrackingScreenNames.toName(FeatureName.DclSmartLink)) {
                putAll(
                    ActionSnippet(
                        feature = arguments.getString("source_feature")
                            ?: "brochure_viewer",
                        action = arguments.getString("source_action") ?: "click",
                        element = arguments.getString("source_element")
                            ?: "next_brochure_button"
                    ).toPropertyMap("action", "element", "feature")
                )
            }

            // Store-finder coordinates are written through putLatLng under the int_lat and int_lng
            // keys, separate from the subscription lat/lng.
            if (fromScreen == TrackingScreenNames.toName(FeatureName.StoreFinderDetails)) {
                val lat = arguments.getDouble("latitude")
                val lng = arguments.getDouble("longitude")
                LocationUtils.withLatLng(lat, lng) { latitude, longitude ->
                    putLatLng(latitude, longitude)
                }
            }

            // consumePendingId is called on every collection, whatever the source screen; only a
            // non-null id is added.
            lastOpenedNotificationIdStorage.consumePendingId()?.let {
                this["brochure_engagement_details.notification_id"] = it
            }

            arguments.getString("source_placement")?.let {
                this["ad.placement"] = it
            }

            // A badge string that fromApiValue does not map returns null, so no badge_status is
            // added; this@with is needed because run rebinds this to the label.
            arguments.getString("badge")?.let {
                it.fromApiValue()?.run {
                    this@with["brochure_engagement_details.badge_status"] = toTrackingName()
                }
            }

            // Read status is added only when the flag is non-null and ReadStatusMapper returns a
            // non-null value for it.
            isBrochureAcknowledged
                ?.let {
                    ReadStatusMapper.toTrackingValue(it)
                }
                ?.let {
                    this["brochure_engagement_details.read_status"] = it
                }

            // Sorting by key gives a stable alphabetical order regardless of the HashMap's
            // iteration order.
            return toSortedMap()
        }

    }

    /**
     * An extension on the map under construction, so the lambda inside with can add the
     * coordinates to it directly.
     */
    private fun MutableMap<String, Any>.putLatLng(latitude: Double, longitude: Double) {
        putAll(Coordinates(latitude, longitude).toPropertyMap("int_lat", "int_lng"))
    }
}
