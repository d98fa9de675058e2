package settings

import android.content.Context
import android.content.SharedPreferences
import api.config.SettingsApiConfigurationProvider
import app.settings.LocationSettings
import app.sorting.SearchRequest
import com.taltatia.settings.PreferencesSettings

/**
 * The settings the app keeps on the device, grouped by what they are about.
 */
class AppSettings(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private val onboarding = Onboarding(preferences)
    private val preferencesSettings = PreferencesSettings(preferences)
    private val placesSettings = LocationSettings(preferences)
    private val preferencesFlags = Preferences(preferences)

    // The stager overrides sit beside the backend URL that the API configuration reads
    private val stagerSettings = StagerSettings(
        context.getSharedPreferences(SettingsApiConfigurationProvider.PREFERENCES, Context.MODE_PRIVATE)
    )

    val tooltipPreferences = TooltipPreferences(preferences)

    val shelfPreferences = ShelfPreferences(preferences)

    fun onboarding(): Onboarding = onboarding

    fun preferencesSettings(): PreferencesSettings = preferencesSettings

    fun placesSettings(): LocationSettings = placesSettings

    fun stagerSettings(): StagerSettings = stagerSettings

    fun preferences(): Preferences = preferencesFlags

    private val trackingSettings = TrackingSettings(preferences)

    fun trackingSettings(): TrackingSettings = trackingSettings

    fun getTrackingSettings(): TrackingSettings = trackingSettings

    fun getSessionSettings(): SessionSettings = SessionSettings()

    private val homeSettings = HomeSettings(preferences)

    fun homeSettings(): HomeSettings = homeSettings

    private val deviceSettings = DeviceSettings(preferences)

    fun deviceSettings(): DeviceSettings = deviceSettings

    /** What the home screen's use cases keep on the device. */
    class HomeSettings(private val preferences: SharedPreferences)

    /** What the analytics keep about this device. */
    class DeviceSettings(private val preferences: SharedPreferences)

    private val uiSettings = UiSettings(preferences)

    fun uiSettings(): UiSettings = uiSettings

    /** What the home screen's own hints remember: whether the "new feature" dot has been seen. */
    class UiSettings(private val preferences: SharedPreferences) {

        fun isNewFeatureIndicatorSeen(): Boolean = preferences.getBoolean(KEY_NEW_FEATURE_INDICATOR_SEEN, false)

        fun setNewFeatureIndicatorSeen(seen: Boolean) {
            preferences.edit().putBoolean(KEY_NEW_FEATURE_INDICATOR_SEEN, seen).apply()
        }
    }

    /** Whether the user still has to go through the onboarding. */
    class Onboarding(private val preferences: SharedPreferences) {

        fun isRequired(): Boolean = !preferences.getBoolean(KEY_ONBOARDING_COMPLETED, false)

        fun setCompleted() {
            preferences.edit().putBoolean(KEY_ONBOARDING_COMPLETED, true).apply()
        }
    }

    /** Whether the tooltips were shown already. */
    class TooltipPreferences(private val preferences: SharedPreferences) {

        fun isShelfTooltipShown(): Boolean = preferences.getBoolean(KEY_SHELF_TOOLTIP_SHOWN, false)

        fun setShelfTooltipShown(shown: Boolean) {
            preferences.edit().putBoolean(KEY_SHELF_TOOLTIP_SHOWN, shown).apply()
        }
    }

    /** The order the shelf's brochures are shown in. */
    class ShelfPreferences(private val preferences: SharedPreferences) {

        fun getSorting(): SearchRequest =
            SearchRequest.entries.firstOrNull { it.name == preferences.getString(KEY_SHELF_SORTING, null) }
                ?: SearchRequest.NEARBY

        fun setSorting(sorting: SearchRequest) {
            preferences.edit().putString(KEY_SHELF_SORTING, sorting.name).apply()
        }
    }

    /** Whether the stored settings are in use. */
    class Preferences(private val preferences: SharedPreferences) {

        fun setEnabled(enabled: Boolean) {
            preferences.edit().putBoolean(KEY_PREFERENCES_ENABLED, enabled).apply()
        }
    }

    /**
     * The API base URLs a stager deeplink points the app at instead of the configured ones; null
     * removes an override.
     */
    class StagerSettings(private val preferences: SharedPreferences) {

        fun setDycoUrl(url: String?) = set(KEY_DYCO_URL, url)

        fun setContentApi(url: String?) = set(KEY_CONTENT_API, url)

        fun setDclApi(url: String?) = set(KEY_DCL_API, url)

        fun setDestinationsApi(url: String?) = set(KEY_DESTINATIONS_API, url)

        private fun set(key: String, url: String?) {
            preferences.edit().apply { if (url == null) remove(key) else putString(key, url) }.apply()
        }
    }

    companion object {
        private const val PREFERENCES_NAME = "app_settings"
        private const val KEY_ONBOARDING_COMPLETED = "onboarding_completed"
        private const val KEY_SHELF_TOOLTIP_SHOWN = "shelf_tooltip_shown"
        private const val KEY_SHELF_SORTING = "shelf_sorting"
        private const val KEY_NEW_FEATURE_INDICATOR_SEEN = "new_feature_indicator_seen"
        private const val KEY_PREFERENCES_ENABLED = "preferences_enabled"

        /** Keys of the stager overrides in the API configuration's preferences. */
        const val KEY_DYCO_URL = "stager.dyco.url"
        const val KEY_CONTENT_API = "stager.content.api"
        const val KEY_DCL_API = "stager.dcl.api"
        const val KEY_DESTINATIONS_API = "stager.destinations.api"
    }
}
